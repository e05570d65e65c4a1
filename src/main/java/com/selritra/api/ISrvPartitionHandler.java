/*
 * Told whether a server partition list was fetched, with its JSON.
 */
package com.selritra.api;

public interface ISrvPartitionHandler
{
	public void onObtainSucceeded(String partitionJson);

	public void onObtainFailed();
}
