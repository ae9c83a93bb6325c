// Stand-in for the range bar library (com.appyvet:materialrangebar), which Maven Central does not serve.
package com.appyvet.materialrangebar;

public interface IRangeBarFormatter
{
	String format(String value);
}
