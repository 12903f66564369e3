/*
 * Generic holder of a success flag, a msg, a list of T results and default img and model values.
 */
package com.bramerix.seller.pojo.wrapper;

import java.util.List;

public class ModelResultWrapper<T> {
	public int success;
	public String defaultOutputImg;
	public String defaultInputImg;
	public long defaultModelId;
	public List<T> result;
	public String msg;
}
