package com.garvavia.LearningEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.garvavia.core.config.Configs;

public class MyProgress extends SeekBar {
	Paint mPaint;
	
	String text;
	
	int mProgress;
	
	int mTag;
	public MyProgress(Context context) {
		super(context);
		System.out.println("1");
		initText();
	}
	public MyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		System.out.println("2");
		initText();
	}
	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println("3");
		initText();
	}
	@Override
	public synchronized void setProgress(int progress) {
		// The label is built before super.setProgress. mProgress keeps the raw value and mTag the
		// tag of this bar for onDraw.
		setText(progress);
		mProgress=progress;
		mTag=Configs.tag;
		super.setProgress(progress);
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		int width=getWidth();
		int height=getHeight();
		int x=rect.centerX();
		int y=rect.centerY();
		int tx=0;
		// The label's x position is width*progress/100 minus a fixed shift for the tag this bar's
		// progress was set under. For example, width 500, progress 70 and tag 1 give 350-40=310.
		// For any other tag, tx stays 0.
		if(mTag==1){
			tx=(width*mProgress)/100-40;
		}else if(mTag==2){
			tx=(width*mProgress)/100-10;
		}else if(mTag==3){
			tx=(width*mProgress)/100-10;
		}else if(mTag==4){
			tx=(width*mProgress)/100-10;
		}
			x=tx;
		
		y=this.getHeight()/2-rect.centerY()-35;
		
		canvas.drawText(text, x, y, mPaint);
	}
	private void initText(){
		// The pages set each bar's progress themselves; a restored state would set it again under
		// another page's Configs.tag.
		setSaveEnabled(false);
		mPaint=new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(30);
		
	}
	private void setText(){
		setText(getProgress());
	}
	private void setText(int progress){
		// Integer percent of getMax(). For example, 70 of 100 gives "70". If tag is not 1–4, text
		// keeps its previous value, which is null before the first match.
		int i=(progress*100)/getMax();
		if(Configs.tag==1){
			text=String.valueOf(i)+"%";
		}else if(Configs.tag==2){
			text=String.valueOf(i)+"分钟";
		}else if(Configs.tag==3){
			text=String.valueOf(i)+"次";
		}else if(Configs.tag==4){
			text=String.valueOf(i)+"s/题";
		}
		
	}
}
