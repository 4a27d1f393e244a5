/*
 * Makes result types Serializable, so subclasses can be put in Bundles and intent extras.
 */
package cn.com.landanor.entity;

import java.io.Serializable;

/**
 * 请求结果的基类
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
