/*
 * An empty final class that declares no fields, constructors or methods.
 */
package cn.melnorio.yourfamily;

public final class EmptyMarker {
}
