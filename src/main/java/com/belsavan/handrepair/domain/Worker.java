package com.belsavan.handrepair.domain;

import java.util.List;

/**
 * Worker list reply filled in by Gson: a result code, a description and WorkerInfo entries. Every
 * WorkerInfo value, including wage, grade, distance and count, is kept as the string that was
 * sent, so any arithmetic or numeric sorting needs parsing first. toString shows only the code and
 * description, not the list.
 */
public class Worker {

	private List<WorkerInfo> data;
	private int result;
	private String description;

	public List<WorkerInfo> getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public class WorkerInfo {
		private String photo;
		private String name;
		private String city;
		private String work;
		private String wage;
		private String grade;
		private String distance;
		private String count;

		public String getPhoto() {
			return photo;
		}

		public String getName() {
			return name;
		}

		public String getCity() {
			return city;
		}

		public String getWork() {
			return work;
		}

		public String getWage() {
			return wage;
		}

		public String getGrade() {
			return grade;
		}

		public String getDistance() {
			return distance;
		}

		public String getCount() {
			return count;
		}
	}

	@Override
	public String toString() {
		return "Worker [result=" + result + ", description=" + description
				+ "]";
	}
}
