/*
 * Holds the data for a shared weather view: a head string, a location string and a list of Wt
 * entries. Each Wt carries an icon id and text values for temperature, low and high, pm, wind and
 * rh.
 */
package com.albevia.model.entity;

import java.util.List;

/**
 * 分享天气实体类
 */
public class ConcernShare {

	private String head;
	private String loc;
	/**
	 * Entries keep the list's order; the list is stored and returned as the same reference,
	 * without a copy.
	 */
	private List<Wt> wts;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public List<Wt> getWts() {
		return wts;
	}

	public void setWts(List<Wt> wts) {
		this.wts = wts;
	}

	/**
	 * A static nested class, so Wt instances can be created without a ConcernShare.
	 */
	public static class Wt {
		/**
		 * The only numeric field; every other value is stored as text, as received.
		 */
		private int wt_im;// 天气图标标识
		private String tp;// 气温
		private String low_tp;//最低气温
		private String hight_tp;//最高气温
		private String pm;
		private String win;//风力
		private String rh;

		public int getWt_im() {
			return wt_im;
		}

		public void setWt_im(int wt_im) {
			this.wt_im = wt_im;
		}

		public String getTp() {
			return tp;
		}

		public void setTp(String tp) {
			this.tp = tp;
		}

		public String getLow_tp() {
			return low_tp;
		}

		public void setLow_tp(String low_tp) {
			this.low_tp = low_tp;
		}

		public String getHight_tp() {
			return hight_tp;
		}

		public void setHight_tp(String hight_tp) {
			this.hight_tp = hight_tp;
		}

		public String getPm() {
			return pm;
		}

		public void setPm(String pm) {
			this.pm = pm;
		}

		public String getWin() {
			return win;
		}

		public void setWin(String win) {
			this.win = win;
		}

		public String getRh() {
			return rh;
		}

		public void setRh(String rh) {
			this.rh = rh;
		}

	}

}
