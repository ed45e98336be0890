/*
 * Lists courses as chapter rows and fills each row's correct, answered and total counts from the
 * test-bank record whose exam id matches the course content's. Row colours and side images cycle
 * through three styles by position. A row is inflated fresh on each getView call, and a null list
 * yields no rows.
 */
package com.garvavia.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.core.bean.CourseBean;
import com.garvavia.core.bean.TestBankBean;
import com.garvavia.yycbs.R;

import java.util.List;

public class RandomTestAdapter extends BaseAdapter{
    private Context mContext;
    private List<CourseBean> mList;
    private TestBankBean mTestBankBean;
    public RandomTestAdapter(Context context, List<CourseBean> list,TestBankBean testBankBean) {
        mContext = context;
        mList = list;
        mTestBankBean = testBankBean;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.chapter_exercise_father_item, null);
        TextView title = (TextView) view.findViewById(R.id.tv_chapter_father_title);
        TextView tv_course_right = (TextView) view.findViewById(R.id.tv_course_right);
        TextView tv_answered_question = (TextView) view.findViewById(R.id.tv_answered_question);
        TextView tv_total_question = (TextView) view.findViewById(R.id.tv_total_question);
        ImageView leftImg = (ImageView) view.findViewById(R.id.iv_left_image);
        ImageView rightImg = (ImageView) view.findViewById(R.id.iv_right_image);
        ImageView editImg = (ImageView) view.findViewById(R.id.iv_edit_image);
       
        
      //左侧的包围图
     					int changeImg =position % 3;
     				// position % 3 picks the style: rows 0 and 3 use set 1, rows 1 and 4 use set
     				// 2, and rows 2 and 5 use set 3. The title and the correct count share the
     				// colour.
     				switch (changeImg) {
     				case 0:
     					leftImg.setBackgroundResource(R.drawable.ic_chapter_all_1);
     					rightImg.setBackgroundResource(R.drawable.ic_chapter_exercise_item_1);
     					title.setTextColor(mContext.getResources().getColor(R.color.item1));
     					tv_course_right.setTextColor(mContext.getResources().getColor(R.color.item1));
     					break;
     				case 1:
     					leftImg.setBackgroundResource(R.drawable.ic_chapter_all_2);
     					rightImg.setBackgroundResource(R.drawable.ic_chapter_exercise_item_2);
     					title.setTextColor(mContext.getResources().getColor(R.color.item2));
     					tv_course_right.setTextColor(mContext.getResources().getColor(R.color.item2));
     					break;
     				case 2:
     					leftImg.setBackgroundResource(R.drawable.ic_chapter_all_3);
     					rightImg.setBackgroundResource(R.drawable.ic_chapter_exercise_item_3);
     					title.setTextColor(mContext.getResources().getColor(R.color.item3));
     					tv_course_right.setTextColor(mContext.getResources().getColor(R.color.item3));
     					break;
     				}
     				// Each course needs content here, since both the title and the exam id are
     				// read from it without a check.
     				title.setText(mList.get(position).getContent().getTitle());
        
        // With no test-bank record, or none matching the exam id, the three count views keep the
        // layout's default text. The loop doesn't stop at a match, so when two records share an
        // exam id the last one wins.
        if(mTestBankBean !=null && mTestBankBean.getTestItemBean() != null){
        	for (int i = 0; i < mTestBankBean.getTestItemBean().size(); i++) {
        		if(mTestBankBean.getTestItemBean().get(i).getExamid().equals(mList.get(position).getContent().getExamId())){
        		
        			tv_course_right.setText(mTestBankBean.getTestItemBean().get(i).getCorrect()+"");
        			tv_answered_question.setText(mTestBankBean.getTestItemBean().get(i).getAnswered()+"");
        			tv_total_question.setText(mTestBankBean.getTestItemBean().get(i).getTotal()+"");
        		}
        		
			}
        }
        
        return view;
    }

}
