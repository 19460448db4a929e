/*
 * Carries five strings, id, money, name, rules and dead_time, through getter and setter pairs. The
 * amount and the expiry stay unparsed text, so comparing or adding them needs a parse by the
 * reader; any field never set stays null.
 */
package com.mitalin.boluolicai.touzi.bean;

/**
 * 购买时可使用的一个红包
 */
public class RedprocketData {

	private String id;
	private String money;
	private String name;
	private String rules;
	private String dead_time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRules() {
		return rules;
	}
	public void setRules(String rules) {
		this.rules = rules;
	}
	public String getDead_time() {
		return dead_time;
	}
	public void setDead_time(String dead_time) {
		this.dead_time = dead_time;
	}
}
