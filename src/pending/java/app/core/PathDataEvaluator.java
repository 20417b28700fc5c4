package app.core;

import android.animation.TypeEvaluator;

public final class PathDataEvaluator implements TypeEvaluator {
    public PathDataNode[] nodes;

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        PathDataNode[] pathDataNodeArr = (PathDataNode[]) obj;
        PathDataNode[] pathDataNodeArr2 = (PathDataNode[]) obj2;
        if (ListUtils.isCompatible(pathDataNodeArr, pathDataNodeArr2)) {
            // nodes is reused as the output buffer and reallocated only when the shape changes.
            // The returned array is overwritten by the next call.
            if (!ListUtils.isCompatible(this.nodes, pathDataNodeArr)) {
                this.nodes = ListUtils.deepCopy(pathDataNodeArr);
            }
            for (int i = 0; i < pathDataNodeArr.length; i++) {
                PathDataNode pathDataNode = this.nodes[i];
                PathDataNode pathDataNode2 = pathDataNodeArr[i];
                PathDataNode pathDataNode3 = pathDataNodeArr2[i];
                pathDataNode.type = pathDataNode2.type;
                int i2 = 0;
                while (true) {
                    float[] fArr = pathDataNode2.values;
                    if (i2 >= fArr.length) {
                        break;
                    }
                    // Linear blend from start to end. With f = 0.25, start 10 and end 30, the
                    // value is 15.
                    pathDataNode.values[i2] = (pathDataNode3.values[i2] * f) + ((1.0f - f) * fArr[i2]);
                    i2++;
                }
            }
            return this.nodes;
        }
        // Arrays of different shape cannot be blended.
        throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
    }
}
