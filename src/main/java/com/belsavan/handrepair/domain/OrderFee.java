/*
 * Holds a server response about an order's fees: an integer result code, a description and a
 * nested item with two strings kept as received.
 */
package com.belsavan.handrepair.domain;

public class OrderFee {

	private OrderFeeItem data;
	private int result;
	private String description;

	public OrderFeeItem getData() {
		return data;
	}

	public void setData(OrderFeeItem data) {
		this.data = data;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing OrderFee.
	 */
	public class OrderFeeItem {
		private String MYFED;
		private String TCYF;

		public String getMYFED() {
			return MYFED;
		}

		public void setMYFED(String mYFED) {
			MYFED = mYFED;
		}

		public String getTCYF() {
			return TCYF;
		}

		public void setTCYF(String tCYF) {
			TCYF = tCYF;
		}

		@Override
		public String toString() {
			return "OrderFeeItem [MYFED=" + MYFED + ", TCYF=" + TCYF + "]";
		}
 
	}

	@Override
	public String toString() {
		// The nested data item is left out of this text.
		return "OrderFee [result=" + result + ", description=" + description
				+ "]";
	}
}
