/*
 * Pay calls of the bridge: channel URL, channel data, customer service.
 */
package com.selritra.api;

public interface IPayDelegate
{
	public void setPayChannelUrl(String url);

	public EventArgs getPayChannel();

	public void contactCustomerService(EventArgs eventArgs);
}
