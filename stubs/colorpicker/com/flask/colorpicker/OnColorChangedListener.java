// Stand-in for the colour picker library (com.flask.colorpicker), which Maven Central does not serve.
package com.flask.colorpicker;

public interface OnColorChangedListener
{
	void onColorChanged(int selectedColor);
}
