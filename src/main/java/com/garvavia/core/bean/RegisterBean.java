package com.garvavia.core.bean;

/**
 * Reply to a registration: the same fields as a login reply.
 */
public class RegisterBean extends LoginBean {
}
