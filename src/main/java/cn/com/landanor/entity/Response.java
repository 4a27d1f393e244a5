/*
 * Wraps one parsed result as a plain Object; callers must cast it to the type they asked for.
 */
package cn.com.landanor.entity;

/**
 * 一次请求的结果，result 为解析后的数据（节目单请求时为 ArrayList<Jmd>）
 */
public class Response extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private Object result;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
