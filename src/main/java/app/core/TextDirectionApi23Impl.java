/*
 * Copies a TextView's text direction heuristic onto a StaticLayout.Builder. It reads the heuristic
 * by reflection through the method named getTextDirectionHeuristic, passing FIRSTSTRONG_LTR
 * alongside.
 */
package app.core;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionApi23Impl extends StaticLayoutHelper {
	@Override
	public void applyTextDirection(StaticLayout.Builder builder, TextView view) {
		PlatformCompat.setTextDirection(builder, (TextDirectionHeuristic) ReflectionHelper.invokeMethod(view, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
	}
}
