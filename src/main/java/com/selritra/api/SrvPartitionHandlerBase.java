/*
 * Gives empty callbacks for a successful server-partition fetch, which delivers JSON text, and for
 * a failed one.
 */
package com.selritra.api;

public class SrvPartitionHandlerBase implements ISrvPartitionHandler
{

	@Override
	public void onObtainSucceeded(String partitionJson)
	{

	}

	@Override
	public void onObtainFailed()
	{

	}

}
