/*
 * One leg of a route, walked or ridden, with its endpoints, distance, path points and the line
 * numbers serving it, grouped by transport type. putTransportNumbers fills the transport map. The
 * other helpers read that map, mostly through getBaseTransportType, to format distances and line
 * lists, measure and wrap them for display, and pick a map icon.
 */
package me.welvora.route_api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import me.welvora.app.R;
import unnamed.MapIconCache;

public class WPRouteSegment {
	public static final int RSTypeByFeet = 0;
	public static final int RSTypeByTransport = 1;
	
	public static final int TransportTypeBus = 0;
	public static final int TransportTypeTram = 1;
	public static final int TransportTypeTroll = 2;
	public static final int TransportTypeTrain = 3;
	public static final int TransportTypeMetro = 4;

	public WPRoutePoint from;
	public WPRoutePoint to;
	public int by;
	public int dist;
	public boolean isMetroSegment;
	public WPLocation routePoints[];
	/**
	 * Keys are transport type codes boxed as Integer; values are Vectors of line number strings.
	 */
	public HashMap transport = new HashMap();
	
	private DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
	
	public WPRouteSegment(){
		
	}
	
	public WPRouteSegment(WPRoutePoint from, WPRoutePoint to, int by, int dist, boolean isMetroSegment, WPLocation routePoints[]) {
		this();
		this.from = from;
		this.to = to;
		this.by = by;
		this.dist = dist;
		this.isMetroSegment = isMetroSegment;
		this.routePoints = routePoints;
	}
	
	public void putTransportNumbers(int type, String numbers[]) {
		Vector vector = new Vector(numbers.length);
		for (String str : numbers) {
			vector.add(str);
		}
		transport.put(type, vector);
	}
	
	public int getBaseTransportType() {
		// Codes are scanned from bus (0) up to metro (4), so a segment with both bus and tram
		// lines reports bus; with no entry it throws, and the icon and short-list helpers pass
		// that exception on.
		for(int i = TransportTypeBus; i <= TransportTypeMetro; i++) {
			if(transport.containsKey(i)) return i; 
		}

		throw new RuntimeException("Transport type is not set");
	}
	
	public String getFormattedDistance(Context ctx) {
		String d;
		
		// Under 1000 the value prints whole, so 950 gives "950" plus the meter unit; otherwise it
		// is divided by 1000 and rounded to one decimal, so 1234 gives "1.2" plus the kilometer
		// unit. The replace puts a dot where the locale writes a decimal comma.
		if(dist < 1000) {
			d = dist + " " + ctx.getString(R.string.meter_short); 
		} else{
			d = mDecimalFormat.format((float)dist / 1000f) + " " + ctx.getString(R.string.kilometer_short);
		}
		
		return d.replace(",", ".");
	}

    public Bitmap getTransportMapIcon() {
        Bitmap result;
        switch(getBaseTransportType()) {
            case WPRouteSegment.TransportTypeBus:
                result = MapIconCache.trackBaseA;
                break;
            case WPRouteSegment.TransportTypeTram:
                result = MapIconCache.trackBaseB;
                break;
            case WPRouteSegment.TransportTypeTroll:
                result = MapIconCache.trackBaseC;
                break;
            case WPRouteSegment.TransportTypeTrain:
                result = MapIconCache.trackBaseB;
                break;
            case WPRouteSegment.TransportTypeMetro:
                // The metro icon depends on the branch; an unknown branch, like an unmatched type,
                // returns null. Train reuses the tram icon.
                switch(getMetroBranchIndex()) {
                    case 1:
                        result = MapIconCache.trackLevelA;
                        break;
                    case 2:
                        result = MapIconCache.trackLevelB;
                        break;
                    case 3:
                        result = MapIconCache.trackLevelC;
                        break;
                    default:
                        result = null;
                        break;
                }
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
	
	public String getFormattedRoutesShortList() {
		//We also check base type because it is possible that point to transfer changes transport type
		//(for example to bus)
		//and in this case we display after first comma sign for more simplicity
		int type = getBaseTransportType();
		Vector numbers = (Vector)transport.get(type);
		String list = "";
		
		list += (String)numbers.get(0);
		
		if(numbers.size() > 1) {
			list += ", " + (String)numbers.get(1);
		}
		
		if(numbers.size() > 2 || transport.size() > 1) {
			list += ",...";
		}
		
		return list;
	}
	
	public float calculateWidthToFitAllStrRoutes(int baseTransportType, Paint textPaint) {
		Vector numbers = (Vector)transport.get(baseTransportType);
		String totalString = "";
		
		for(int j = 0; j < numbers.size(); j++) {
			if(j > 0) totalString += ", ";
			totalString += (String)numbers.get(j);
		}
		
		return textPaint.measureText(totalString);
	}
	
	public Vector getFormattedRoutesFullList(int baseTransportType, Paint textPaint, float wrapThreshold) {
		Vector lines = new Vector();
		Vector numbers = (Vector)transport.get(baseTransportType);
		String lastLine = "";
		String line = "";
		float measuredStringLength;
		
		for(int j = 0; j < numbers.size(); j++) {
			if(j > 0) line += ", ";
			line += (String)numbers.get(j);
			measuredStringLength = textPaint.measureText(line);
			
			// Greedy wrap: a number that pushes the line past wrapThreshold closes the line built
			// so far and starts a new one. For 1, 22, 333 where only "1, 22" fits, the lines are
			// "1, 22" and "333". The first number never wraps, so a single overlong number still
			// forms a line.
			if(measuredStringLength > wrapThreshold && j > 0) {
				lines.add(lastLine);
				line = (String)numbers.get(j);
				lastLine = (String)numbers.get(j);		
			}
			else lastLine = line;
		}
		
		lines.add(lastLine);
		
		return lines;
	}

    public int getMetroBranchIndex() {
        int result = -1;
        if(!transport.containsKey(WPRouteSegment.TransportTypeMetro)) {return result;}

        // Only the first metro number is checked; each branch label is accepted in two spellings,
        // and anything else stays -1, as does a segment with no metro entry.
        String metroLine= (String)((Vector)transport.get(WPRouteSegment.TransportTypeMetro)).get(0);

        if(metroLine.equals("M1") || metroLine.equals("\u041c1")) {
            result = 1;
        } else if(metroLine.equals("M2") || metroLine.equals("\u041c2")) {
            result = 2;
        } else if(metroLine.equals("M3") || metroLine.equals("\u041c3")) {
            result = 3;
        }

        return result;
    }
}
