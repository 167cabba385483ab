/*
 * Binds a PassFunction to a fixed argument list so it can be invoked later, optionally with extra
 * arguments appended.
 */
package com.solbetor.finder.utils;

public class PassObject{
	
	private PassFunction f;
	private Object[] params;
	
	public PassObject(PassFunction f, Object... params){
		this.f = f;
		this.params = params;
	}
	
	public void run(){
		this.f.run(this.params);
	}
	
	/**
	 * Example: built with (a, b), run(c) calls f.run(a, b, c). The function's return value is
	 * discarded.
	 */
	public void run(Object... moreParams){
		Object[] finalParams = new Object[this.params.length + moreParams.length];
		int i;
		for(i=0; i < this.params.length; i++)
			finalParams[i] = this.params[i];
		for(int j=0; j < moreParams.length; j++, i++)
			finalParams[i] = moreParams[j]; 
				
		this.f.run(finalParams);
	}
}
