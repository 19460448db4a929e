package com.mitalin.boluolicai.bean;

/**
 * 
 * @describe 一个演示用Bean
 */
public class DomeBean {
}
