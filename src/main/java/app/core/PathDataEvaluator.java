/*
 * Animator TypeEvaluator that morphs between two compatible path-data node arrays, writing every
 * frame into one cached node array it reuses.
 */
package app.core;

import android.animation.TypeEvaluator;

import androidx.core.graphics.PathParser;

public final class PathDataEvaluator implements TypeEvaluator {
    public PathParser.PathDataNode[] nodes;

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        PathParser.PathDataNode[] pathDataNodeArr = (PathParser.PathDataNode[]) obj;
        PathParser.PathDataNode[] pathDataNodeArr2 = (PathParser.PathDataNode[]) obj2;
        // Incompatible start and end arrays throw IllegalArgumentException. The cache is recopied
        // from the start array only when its shape no longer matches, so repeated frames avoid
        // allocation.
        if (PathParser.canMorph(pathDataNodeArr, pathDataNodeArr2)) {
            if (!PathParser.canMorph(this.nodes, pathDataNodeArr)) {
                this.nodes = PathParser.deepCopyNodes(pathDataNodeArr);
            }
            for (int i = 0; i < pathDataNodeArr.length; i++) {
                PathParser.PathDataNode pathDataNode = this.nodes[i];
                PathParser.PathDataNode pathDataNode2 = pathDataNodeArr[i];
                PathParser.PathDataNode pathDataNode3 = pathDataNodeArr2[i];
                // Takes the start node's type and blends each value linearly from start to end.
                // With f = 0.25, start 10 and end 30, the value is 15.
                pathDataNode.interpolatePathDataNode(pathDataNode2, pathDataNode3, f);
            }
            // The same array comes back on every call and is overwritten by the next one, so
            // callers must read it before evaluating again.
            return this.nodes;
        }
        throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
    }
}
