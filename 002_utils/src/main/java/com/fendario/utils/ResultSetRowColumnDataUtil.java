/*
 * Wraps a value as a result-set cell, flagged null with an empty value when data is null or its
 * trimmed text equals "null".
 */
package com.fendario.utils;

import com.fendario.cobis.cts.dtos.sp.ResultSetRowColumnData;

public class ResultSetRowColumnDataUtil {
	
	public static ResultSetRowColumnData getResultSetRowColumnDataObject(Object data){
		boolean isNull = false;
		String value = "";
		if(data != null && (!"null".equals(data.toString().trim()))){
			// The value is kept untrimmed; trimming only decides the null check.
			value = data.toString();
		} else {
			isNull = true;
		}
		
		return new ResultSetRowColumnData(isNull, value);
		
	}

}
