/*
 * Base for the real functions whose zeros MathHelper.findRoot searches.
 */
package unnamed;

abstract class AngleFunction {
    public abstract double evaluate(double x);
}
