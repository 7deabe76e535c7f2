/*
 * Low-precision series for the sun's and moon's ecliptic positions at time xi, given in Julian
 * centuries from J2000 as HijriDate computes it. Each mean angle is linear in xi and measured in
 * turns, reduced by MathHelper.fractionalPart and then turned into radians, and periodic terms in
 * arcseconds are added. Because fractionalPart truncates toward zero, a negative xi can give
 * negative angles.
 */
package unnamed;

class Astronomy {
    static double sunLongitude(double xi) {
        // Mean anomaly in turns is 0.993133 at xi = 0 and advances about 100 turns per century,
        // roughly one per year.
        double meanAnomaly = 0.993133 + 99.997361 * xi;
        // Example: xi = 0.01 gives 1.99310661 turns, keeping 0.99310661, about 6.240 radians.
        meanAnomaly = MathHelper.fractionalPart(meanAnomaly) * 2.0 * Math.PI;
        // Compute sun's true anomaly
        double anomaly = 6893 * Math.sin(meanAnomaly) + 72 * Math.sin(2 * meanAnomaly);
        // 1296000 arcseconds in a full circle
        anomaly = ((6191.2 * xi) + anomaly) / 1296000;
        // Mean longitude, mean anomaly and correction are all summed in turns before the single
        // wrap and conversion to radians.
        return MathHelper.fractionalPart(0.7859453 + meanAnomaly / (2 * Math.PI) + anomaly) * 2 * Math.PI;
    }

    /**
     * Returns {longitude, latitude} of the moon in radians; only the longitude is wrapped to one
     * turn.
     */
    static double[] moonPosition(double xi) {
        double[] result = new double[2];
        // Kept in turns rather than radians because the arcsecond corrections are added in turns
        // at the end.
        double longitude = 0.606433 + 1336.855225 * xi;
        longitude = MathHelper.fractionalPart(longitude);
        double meanAnomaly = 0.374897 + 1325.552410 * xi;
        meanAnomaly = MathHelper.fractionalPart(meanAnomaly) * 2.0 * Math.PI;
        double sunMeanAnomaly = 0.993133 + 99.997361 * xi;
        sunMeanAnomaly = MathHelper.fractionalPart(sunMeanAnomaly) * 2.0 * Math.PI;
        double meanArgumentOfLatitude = 0.259086 + 1342.227825 * xi;
        meanArgumentOfLatitude = MathHelper.fractionalPart(meanArgumentOfLatitude) * 2.0 * Math.PI;
        double meanElongation = 0.827361 + 1236.853086 * xi;
        meanElongation = MathHelper.fractionalPart(meanElongation) * 2.0 * Math.PI;
        // Longitude perturbations in arcseconds
        double longitudeTerms = Math.sin(meanAnomaly) * 22640
                - Math.sin(meanAnomaly - 2 * meanElongation) * 4586
                + Math.sin(2 * meanElongation) * 2370
                + Math.sin(2 * meanAnomaly) * 769
                - Math.sin(sunMeanAnomaly) * 668
                - Math.sin(2 * meanArgumentOfLatitude) * 412
                - Math.sin(2 * meanAnomaly - 2 * meanElongation) * 212
                - Math.sin(meanAnomaly + sunMeanAnomaly - 2 * meanElongation) * 206
                + Math.sin(meanAnomaly + 2 * meanElongation) * 192
                - Math.sin(sunMeanAnomaly - 2 * meanElongation) * 165
                - Math.sin(meanElongation) * 125
                - Math.sin(meanAnomaly + sunMeanAnomaly) * 110
                + Math.sin(meanAnomaly - sunMeanAnomaly) * 148
                - Math.sin(2 * meanArgumentOfLatitude - 2 * meanElongation) * 55;
        // 206264.806... arcseconds per radian
        double argumentOfLatitude = (longitudeTerms + Math.sin(2 * meanArgumentOfLatitude) * 412
                + Math.sin(sunMeanAnomaly) * 541) / 206264.80624709636;
        // The latitude argument gets the longitude perturbations plus two extra terms, converted
        // from arcseconds to radians, on top of the mean value.
        argumentOfLatitude += meanArgumentOfLatitude;
        double latitudeFromElongation = meanArgumentOfLatitude - 2 * meanElongation;
        double latitudeTerms = Math.sin(latitudeFromElongation) * -526
                + Math.sin(meanAnomaly + latitudeFromElongation) * 44
                - Math.sin(-meanAnomaly + latitudeFromElongation) * 31
                - Math.sin(sunMeanAnomaly + latitudeFromElongation) * 23
                + Math.sin(-sunMeanAnomaly + latitudeFromElongation) * 11
                - Math.sin(-2 * meanAnomaly + meanArgumentOfLatitude) * 25
                + Math.sin(-meanAnomaly + meanArgumentOfLatitude) * 21;
        result[0] = MathHelper.fractionalPart(longitude + longitudeTerms / 1296000) * 2.0 * Math.PI;
        // The amplitude of 18520 arcseconds is about 5.14 degrees and bounds the main latitude
        // term.
        result[1] = (Math.sin(argumentOfLatitude) * 18520 + latitudeTerms) / 206264.80624709636;
        return result;
    }
}
