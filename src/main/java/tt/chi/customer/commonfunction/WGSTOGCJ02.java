/*
 * gcj2wgs converts a GCJ-02 coordinate back to WGS-84 in one step. It builds polynomial-plus-sine
 * offsets from the point's distance to 105°E, 35°N, and wave is a term both offsets share. It then
 * scales them from metres to degrees on the ellipsoid at that latitude and subtracts them from the
 * input.
 */
package tt.chi.customer.commonfunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Between the GPS datum (WGS-84) and the one Chinese maps use (GCJ-02), on the Krasovsky
 * ellipsoid. Points outside China carry no offset and come back unchanged.
 */
public class WGSTOGCJ02 {
    /**
     * Semi-major axis in metres and squared eccentricity of the ellipsoid, used only to turn the
     * offsets into degrees.
     */
    static final double a = 6378245.0;
    static final double ee = 0.00669342162296594323;

    public WGSTOGCJ02() {
    }

    /**
     * GCJ-02 to WGS-84: removes the offset computed at the given point. Returns the keys "lon"
     * and "lat".
     */
    public Map<String, Double> gcj2wgs(double lon, double lat) {
        Map<String, Double> map = new HashMap<String, Double>();
        // Outside this lon/lat box the input comes back as it is; for example (150.0, 30.0) is
        // returned because 150 > 137.8347.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            map.put("lon", lon);
            map.put("lat", lat);
            return map;
        }
        // Both offsets depend only on the position relative to 105°E, 35°N; for example lon 116.4,
        // lat 39.9 gives x 11.4, y 4.9.
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
                + 0.2 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y
                + 0.1 * Math.sqrt(Math.abs(x)) + wave(x)
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Metres to degrees: dLat is divided by the meridian radius of curvature
        // a(1−e²)/(1−e²sin²φ)^1.5, and dLon by the parallel's radius a·cosφ/√(1−e²sin²φ).
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        map.put("lon", lon - dLon);
        map.put("lat", lat - dLat);
        return map;
    }

    private static double wave(double x) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }
}
