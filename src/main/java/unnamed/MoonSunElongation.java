package unnamed;

/**
 * Signed Moon minus Sun longitude in [-π, π), rising through zero at new moon.
 */
class MoonSunElongation extends AngleFunction {
    private double fractionalPart(double x) {
        // Floor-based, so -0.25 gives 0.75. This keeps modulo correct for negative elongation,
        // unlike MathHelper.fractionalPart.
        return x-Math.floor(x);
    }
    private double modulo(double x, double y) {
        return y * fractionalPart(x / y);
    }
    @Override
    public double evaluate(double xi) {
        // Sun position about 8.3 minutes earlier, in Julian centuries
        double sunLongitude=Astronomy.sunLongitude(xi-1.5818693436763253e-07);
        double moonLongitude = Astronomy.moonPosition(xi)[0];
        // Angle (distance east of sun)
        double elongation = moonLongitude - sunLongitude;
        // Round to between -180 and +180 degrees
        elongation = modulo(elongation + Math.PI, 2 * Math.PI) - Math.PI;
        return elongation;
    }
}
