// Stand-in for FadingActionBar's FadingActionBarHelper, not served here. NutritionActivity only
// declares a field of this type and never uses it, so the class is empty.
package com.manuelpeinado.fadingactionbar;

public class FadingActionBarHelper {
}
