// Stand-in for the analytics SDK's Gender, which no registry serves: only what Utils calls.
package com.umeng.analytics;

public enum Gender {
	Male(1);
	
	private final int m_value;
	
	Gender(int value){
		m_value = value;
	}
	
	public int value(){
		return m_value;
	}
}
