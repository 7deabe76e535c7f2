package unnamed;

@SuppressWarnings("ALL")
class CrescentVisibility extends AngleFunction{
    @Override
    public double evaluate(double xi) {
        // Sun position about 8.3 minutes earlier, in Julian centuries
        double sunLongitude=Astronomy.sunLongitude(xi-1.5818693436763253e-07) ;
        double[] moonPosition = Astronomy.moonPosition(xi);
        double moonLongitude = moonPosition[0];
        double moonLatitude = moonPosition[1];
        // Angle (distance east of sun)
        double elongation = moonLongitude - sunLongitude;
        // Round to between -180 and +180 degrees, so a new moon near longitude 0 is not 360 degrees off
        elongation -= 2 * Math.PI * Math.floor((elongation + Math.PI) / (2 * Math.PI));
        // 8 degrees in radians
        return 0.13962634015954636-Math.sqrt(elongation*elongation+moonLatitude*moonLatitude);
    }
}
