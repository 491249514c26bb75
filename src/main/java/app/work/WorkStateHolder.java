/*
 * Empty WorkState implementation that only inherits the interface's SUCCESS and IN_PROGRESS
 * constants.
 */
package app.work;

public final class WorkStateHolder implements WorkState {
}
