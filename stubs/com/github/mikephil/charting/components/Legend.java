// Stand-in for MPAndroidChart's Legend: the plain renderer draws none; its settings are kept as on any component.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
