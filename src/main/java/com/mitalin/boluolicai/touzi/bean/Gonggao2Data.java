package com.mitalin.boluolicai.touzi.bean;

/**
 * 媒体报道的一条: the same title, posttime and url as a 平台公告 entry.
 */
public class Gonggao2Data extends Gonggao1Data {
}
