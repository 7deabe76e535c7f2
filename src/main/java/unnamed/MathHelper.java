/*
 * Numeric helpers for the astronomy code: angle reduction, degree conversion and a bracketed root
 * finder.
 */
package unnamed;

class MathHelper {
    static double fractionalPart(double x) {
        // Truncates toward zero, so fractionalPart(-1.25) is -0.25.
        return x - (long) x;
    }

    static double dmsToDegrees(int degrees, int minutes, double seconds) {
        // Any negative part makes the whole value negative; for example, (1, 30, 0) gives 1.5.
        double sign = degrees >=0 && minutes>=0 && !(seconds<0)?1:-1;
        return sign*(Math.abs(degrees) + (Math.abs(minutes) / 60.0) + (Math.abs(seconds) / 3600.0));
    }

    static double findRoot(AngleFunction F, double xl, double xu,double precision, boolean[] converged){
        int i;
        double fXl, fXu;
        fXl=F.evaluate(xl);
        fXu=F.evaluate(xu);
        converged[0] = false;
        //Ends of interval has different polarity
        if(fXl * fXu<0.0){
            // Regula falsi, at most 30 steps
            for(i=1;;i++){
                double fXr;
                double xr=xu - fXu / ((fXu - fXl) / (xu - xl));
                fXr=F.evaluate(xr);
                // If xr and xu straddle the root, the old xu becomes xl. Otherwise xl is kept and
                // its value is scaled by fXu/(fXu+fXr) so that end does not stall.
                if((fXr * fXu) <= 0.0){
                    xl=xu;
                    fXl=fXu;
                }else
                    fXl=fXl*fXu/(fXu+fXr);
                double estimate=Math.abs(fXl)<Math.abs(fXr)?xl:xr;
                // Converged when the bracket is no wider than precision.
                converged[0] = Math.abs(xr-xl)<=precision;
                if(converged[0] || i>=30)
                    return estimate;
                xu=xr;
                fXu=fXr;
            }
        }
        // Without a sign change between the ends, returns xl with converged left false.
        return xl;
    }
}
