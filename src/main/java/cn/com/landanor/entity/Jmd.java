/*
 * One program-guide entry holding a name and start and end times as plain strings. Nothing here
 * parses or checks the times, so the format is a convention that callers depend on.
 */
package cn.com.landanor.entity;

/**
 * 节目单的一项，时间格式 "yyyy-MM-dd HH:mm:ss"
 */
public class Jmd extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	private String start_time;
	private String end_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
