/*
 * Orders nodes so that each comes after everything it depends on, using a depth-first walk over
 * the dependencies map (node to the nodes it needs).
 */
package graph;

import collection.MapKeyCollection;

import java.util.ArrayList;
import java.util.HashSet;

import app.pool.SimplePool;

public final class DependencyGraph<T> {
    public final SimplePool cache;
    public final MapKeyCollection<T, ArrayList<T>> dependencies = new MapKeyCollection<>();
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> visiting = new HashSet<>();

    public DependencyGraph() {
        cache = new SimplePool(10);
    }

    // Depth-first walk: a node is appended to the result after all of its dependencies.
    public final void visit(T node, ArrayList<T> result, HashSet<T> inProgress) {
        // A node already in result is skipped, which stops shared dependencies from being added
        // twice.
        if (result.contains(node)) {
            return;
        }
        // Example: A needs B and B needs A. visit(A) marks A, visit(B) marks B, then A is still in
        // progress, so the walk throws. After the throw, inProgress still holds the marked nodes.
        if (inProgress.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        inProgress.add(node);
        ArrayList<T> edges = this.dependencies.get(node);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), result, inProgress);
            }
        }
        // Example: A needs B and B needs C, so visit(A) appends C, then B, then A.
        inProgress.remove(node);
        result.add(node);
    }
}
