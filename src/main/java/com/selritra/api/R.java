package com.selritra.api;

public final class R 
{
	
	private R()
	{
		
	}

}
