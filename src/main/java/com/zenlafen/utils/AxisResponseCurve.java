package com.zenlafen.utils;

import android.graphics.Point;

/**
 * Builds a lookup table of outputs over the input range as a J or S shaped cubic Bezier, with flat
 * sections for the dead band and saturation.
 */
public class AxisResponseCurve {
	
	/**
	 * These are shared by every instance and overwritten by each Bezier segment built.
	 * GetResponseSCurve reads controlPoint2 right after building one, so it is set by then.
	 */
	private static Point controlPoint1 = null;
	private static Point controlPoint2 = null;
	
	/* private data members */
	private double m_curvature = 0.0;
	private CurveType m_curve = CurveType.SCurve ;
	private double m_saturationX = 0.0;
	private double m_saturationY = 0.0;
	private double m_deadBand = 0.0;
	
	/* Public curve type enum. */
	public enum CurveType { SCurve, JCurve };
	
    /**
     * Constructs a series of responses to a specific axis input.
     * A series of points will be created based on the curvature, saturationX, saturationY, and deadband modifyers
     */
    public AxisResponseCurve(){
    	
    }
    /**
     * Constructs a series of responses to a specific axis input.
     * A series of points will be created based on the curvature, saturationX, saturationY, and deadband modifyers
     * @param curvature - This value controlls the shape of the line in the middle of the curve.
     * @param curveType - Either SCurve or JCurve
     * @param saturationX - Saturation on the x axis
     * @param saturationY - Saturation on the y axis
     * @param deadBand - Ammount of dead band. Shrinks the usable range of X.
     */
    public AxisResponseCurve(double curvature, CurveType curveType,  double saturationX, double saturationY, double deadBand){
    	m_curvature  = curvature;
    	m_curve  = curveType;
    	m_saturationX = saturationX;
    	m_saturationY = saturationY;
    	m_deadBand = deadBand;
    }	
    
    /**
     * Returns the response curve data as a byte array
     * @param bitCount - Number of bits to represent each value.
     * @return byte[] of response curve data
     */
    public byte[] GetResponseCurveData(int bitCount){
    	// A centreIndex of 0 leaves the curve uncentred.
    	return GetResponseCurveData(bitCount, (short)0);
    }
    /**
     * Returns the response curve data as a byte array
     * @param bitCount - Number of bits to represent each value.
     * @param centreIndex - What index sould the return be cneterd on
     * @return byte[] of response curve data
     */
    public byte[] GetResponseCurveData(int bitCount, short centreIndex){
    	// max is 2^bitCount - 1, so 8 bits gives 255 and 10 bits gives 1023.
    	int max = 0, count=bitCount;
    	int tmp, bytesLeft;
    	while(count>0){
    		max <<= 1; count--; max |= 1;
        }
    	int buffIndex;
    	int topByteMask = 255; //1111 1111 
    	//Get the number of bytes required 
    	int bytesPerValue = (int)Math.ceil(bitCount/8.0f);
    	
    	// Both axes span 0..max, so the table has max+1 entries, 256 for 8 bits.
    	int[] response = GetResponseCurve(0,max,0,max, centreIndex);
    	byte[] respByte = new byte[response.length * bytesPerValue];
    	
    	// Builds the mask for the most significant byte, so bytesPerValue 2 gives 0xFF00.
    	tmp = bytesPerValue;
    	while(tmp>1){
    		topByteMask <<= 8;
    		tmp--;
    	}
    	
    	buffIndex = 0; 
    	
    	// Values are written most significant byte first, so 0x0ABC with bytesPerValue 2 becomes
    	// 0x0A, 0xBC.
    	// The byte cast keeps the low 8 bits after each shift.
    	for(int i =0; i<response.length; i++){
    		bytesLeft = bytesPerValue;
    		int cutter  = topByteMask;
    		tmp = response[i]; 
    		int shift = (bytesPerValue-1)*8;
    		
    		while(bytesLeft>0){
    			respByte[buffIndex++] = (byte)( (tmp&cutter)>>shift); //AND the int val and cut off whats not needed
		    	shift -= 8; //move down one byte
		    	cutter >>= 8; //shift this over as well so we don't lose our place

		    	bytesLeft--;
    		}   
		}
    	return respByte;
    }
    
    /**
     * Returns an array of the responses on any given axis based on the initialization data
     * @param xMin - Minimum value for x axis
     * @param xMax - Maximum value for the x axis
     * @param yMin - Minimum value for the y axis
     * @param yMax - Maximum value for the y axis
     * @return int[] of y values
     */
    public int[] GetResponseCurve(int xMin, int xMax, int yMin, int yMax){
    	return GetResponseCurve(xMin, xMax, yMin, yMax, (short)0);
    }
    /**
     * Returns an array of the responses on any given axis based on the initialization data
     * @param xMin - Minimum value for x axis
     * @param xMax - Maximum value for the x axis
     * @param yMin - Minimum value for the y axis
     * @param yMax - Maximum value for the y axis
     * @param centreIndex - What index sould the return be cneterd on
     * @return int[] of y values
     */
    public int[] GetResponseCurve(int xMin, int xMax, int yMin, int yMax, short centreIndex){
    	int[] retVal = null;
    	if(m_curve == CurveType.SCurve){
    		retVal = GetResponseSCurve(xMin, xMax, yMin, yMax);
    	}else if(m_curve == CurveType.JCurve){
    		retVal = GetResponseJCurve(xMin, xMax, yMin, yMax);
    	}
    	return CalibrateCenterPoint(retVal, centreIndex);
    }
    
    /**
     * Returns a set of data points for a given set of input.
     * @param start - Starting point of the curve
     * @param end - ending point of the curve
     * @param curvature - Value to calculate the curvature of the line
     * @param curve - Type of curve (s or j)
     * @return integer array of values representing the y coordinates of a curve based on the given parameters
     */
	private  static int[] GetResponseCurveData(Point start, Point end,
			double curvature, CurveType curve) {
		// Makes one entry per x step from start, excluding end x, and the last entry is then
		// forced to end.y. Callers only call this with a positive span.
		int dataSize = (start.x < end.x) ? end.x - start.x : start.x - end.x;
		int[] data = new int[dataSize];
		
		int startX = start.x;
		
		double w = end.x-start.x;
	    double h = end.y-start.y;
	    
	    double mx = w/2.0;
	    double my = h/2.0;
	    
	    // Control points are the chord midpoint shifted by curvature times half the chord, in
	    // opposite directions. Curvature 0 gives a straight line. Example: start (0,0), end
	    // (100,200), curvature 0.5 gives p1 (25,150) and p2 (75,50).
	    double ox = mx*curvature;
	    double oy = my*curvature;
		
		Point p1 = new Point((int)((start.x+mx)-ox), (int)((start.y+my)+oy));
		Point p2 = new Point((int)((start.x+mx)+ox), (int)((start.y+my)-oy));
	    
		// A J curve uses p2 for both control points, so it bends one way only, while the S curve
		// keeps both and changes bend midway.
		if(curve == CurveType.JCurve){
			p1 = p2;
		}    
		//fill in the return array with the y's calculated at x + i
		for(int i=0; i<dataSize; i++){
			data[i] = GetBezierYPoint(start, p1, p2, end, startX+i);
		}
		//last value needs to be the end y value
		data[dataSize-1] = end.y;
		
		controlPoint1 = p1;
		controlPoint2 = p2;
		
		return data;
	}
	
	/**
	 * Searches for the Y value of a cubic beziar curve at a certain x.
	 * Y will be interpreted based on the timerange and search x value
	 * @param start - initial point on curve
	 * @param p1 - first control point
	 * @param p2 - second control point
	 * @param end - end point of the curve
	 * @param xVal - the x value to search for
	 * @return the y value found
	 */
	private static int GetBezierYPoint(Point start, Point p1, Point p2, Point end, int xVal){
		// Searches t from 0 with a step of 0.5, stepping forward while x is below xVal and
		// stepping back and halving the step on overshoot. It ends on an exact integer x, or when
		// the step underflows to 0, returning the last y. It relies on x growing with t.
		double timerange = 0.5;
		double time = 0;
		
		int x = 0, y = 0;
		Point mp; //midpoint
		do{
			mp = GetBezierIntPoint(time, start, p1, p2, end, x, y);
			x = mp.x;
			y = mp.y;
			if(x == xVal){
				return y;
			}else if(x < xVal){
				time += timerange;
			}else if(x > xVal){
				time -= timerange;
				timerange /= 2;
			}
		}while(timerange > 0 && timerange < 1);
		return y;
	}
	
	/**
	 * Gets the bezier point based on the input
	 * @param t - time
	 * @param s - starting point
	 * @param cp - first control point
	 * @param cp2 - second control point
	 * @param e - end point
	 */
	private static Point GetBezierIntPoint(double t, Point s, Point cp, Point cp2, Point e, int x, int y) {
	 
	    double x1= s.x; double x2 = cp.x; double x3=cp2.x; double x4=e.x;
	    double y1=s.y; double y2=cp.y; double y3=cp2.y; double y4=e.y;
	 
	    /*
	           B(x) = (1-t)^3 * x1 + 3*t*(1-t)^2 * x2 + 3*t^2*(1-t) * x3 + t^3 * x4

	    so its just

	    B(x) = ax*t^3 + bx*t^2 + cx*t + x1
	           ay*t^3 + by*t^2 + cy*t + y1
	           
	           where 
	           cx= 3*(x2 - x1);
	           bx= 3*(x3 - x2) - cx;
	           ax= x4 -x1 - cx - bx;
	           
	           same for cy, by, ay

	     */
	    double cx = 3l * (x2 - x1);
	    double bx = 3l * (x3 - x2) - cx;
	    double ax = x4-x1 - cx - bx;
	    
	    double cy = 3l * (y2 - y1);
	    double by = 3l * (y3 - y2) - cy;
	    double ay = y4-y1 - cy - by;     
	   
	    double xt = ax * (t*t*t) + bx * (t*t) + cx * t + x1;
	    double yt = ay * (t*t*t) + by * (t*t) + cy * t + y1;
	    
	    // Truncated toward zero, so the search compares against integer x values.
	    return new Point((int)xt, (int)yt);
	}
	
	/**
	 * Finds a new deadzone and centres the response curve on that point
	 * @param resp - The response curve
	 * @param actualDeadZone - The point to centre the curve at
	 */
	private  int[] CalibrateCenterPoint(int[] resp, short actualDeadZone){
		//if no value is specified, we need to return the origonal;
		if(actualDeadZone >= resp.length || actualDeadZone == 0 ){
			return resp;
		}
		// Remaps the table so the source middle entry lands at output index actualDeadZone.
		// Indices up to it step by zeroIndex/actualDeadZone, and later ones by
		// zeroIndex/(maxIndex-actualDeadZone). Example: with 256 entries and actualDeadZone 100,
		// the step is 1.27 up to index 100 (source about 127), then about 0.82.
		int zeroIndex = (resp.length/2)-1;
		int maxIndex = resp.length-1;
		
		int min = resp[0];
		int zero = resp[zeroIndex];
		int max = resp[maxIndex];
		
		int[] newResp = new int[resp.length];
		//step from the start up to the dead zone
		double scale = (double)zeroIndex / (double)actualDeadZone;
		double sourceIndex = 0;
		for(int i=0; i<=maxIndex; i++){
			newResp[i] = resp[(int)Math.floor(sourceIndex)];
			if(i==actualDeadZone){
				//when we pass the dead zone, change the step from the dead zone to the max
				scale = (double)zeroIndex / (double)(maxIndex - actualDeadZone);
			}
			sourceIndex+=scale;
		}
		//last value stays the max value
		newResp[maxIndex] = resp[maxIndex];
		return newResp;
		
	}
	/**
	 * Returns the response curve
	 * @param xMin - Minimum value on x axis
	 * @param xMax - Maximum value on x axis
	 * @param yMin - Minimum value on y axis
	 * @param yMax - Maximum value on y axis
     * @return int[] of y values
	 */
	private  int[] GetResponseJCurve(int xMin, int xMax, int yMin, int yMax){
		//Get the new response curve as an array of integers
		int curveXLength   = (xMin < xMax)? xMax - xMin : xMin - xMax;
		int yRange = (yMin < yMax)? yMax - yMin : yMin - yMax;
		curveXLength++;
		
		int[] retVal = new int[curveXLength];
		
		//Get the confirming values for when the curve line falls off the range
		int linearSTart = (int)(curveXLength*m_deadBand);
		int linearEnd = (int)(curveXLength*m_saturationX);
		
		int linearStartY = (yMin < yMax)? yMin : yMax;
		int linearEndY = linearStartY + (int)(yRange*m_saturationY);
		
		int curveStart = (linearSTart < linearEnd)? linearSTart : linearEnd;
		int curveEnd = (linearSTart < linearEnd)? linearEnd : linearSTart;
		
		int curveStartY = (linearSTart < linearEnd)? linearStartY : linearEndY;
		int curveEndY = (linearSTart < linearEnd)? linearEndY : linearStartY;
		
		int i;
		//populate the front
		for(i=0; i<curveStart; i++){
			retVal[i] = curveStartY;
		}
		//populate the bak
		for(i = curveXLength; i>curveEnd; i--){
			retVal[i-1] = curveEndY;
		}
		
		// The segment has exactly curveEnd-curveStart entries, filling the gap between the flat
		// sections.
		int ammountOfCurveData = (curveEnd - curveStart); 
		if(ammountOfCurveData > 0){ 
			int[] jCurve = GetResponseCurveData(new Point(0, curveStartY), new Point(ammountOfCurveData, curveEndY), m_curvature, CurveType.JCurve);
			int j = 0;
			for(i = curveStart; i<curveEnd; i++){
			   retVal[i] = jCurve[j++];
			}
		}
			
		return retVal;
	}
	
	
	/**
	 * Returns the s-shaped response curve
	 * @param xMin - Minimum value on x axis
	 * @param xMax - Maximum value on x axis
	 * @param yMin - Minimum value on y axis
	 * @param yMax - Maximum value on y axis
     * @return int[] of y values
	 */
	private int[] GetResponseSCurve(int xMin, int xMax, int yMin, int yMax){
		  
		//find the ranges on the x and y axis;
		int curveXLength   = (xMin < xMax)? xMax - xMin : xMin - xMax;
		// The baseline is the middle of the y range, 127 for 0..255, and fills the dead band.
		int yRange = (yMin < yMax)? yMax - yMin : yMin - yMax;
		
		//get the baseline
		int baseLine = (yMin < yMax)? yMin+yRange/2 : yMax+yRange/2;
		//inc the x axis length for 0 at the end
		curveXLength++;
		
		//Get the new response curve as an array of integers
		int[] retVal = new int[curveXLength];
		
		//Get the confirming values for when the curve line falls off the range
		int linearSTart = (int)(curveXLength*m_saturationX); int linearEnd = curveXLength-linearSTart;
		int linearStartY = (int)(yRange*m_saturationY); int linearEndY = yRange-linearStartY;		
		// Both are lifted to the lower end of the y range, baseLine - yRange/2.
		linearStartY += baseLine-yRange/2; linearEndY += baseLine-yRange/2;
		
		// The saturation sections mirror around the centre, and the dead band is centred. Example:
		// 256 entries, saturationX 0.9, saturationY 0.6, deadBand 0.1 and yRange 255 put the curve
		// from x 26 to 230 and y 102 to 153, with the dead band at 115..140 holding 127.
		int deadBandStart = (curveXLength - (int)(curveXLength*m_deadBand))/2;
		int deadBandEnd = curveXLength-deadBandStart;
		
		int curveStart = (linearSTart < linearEnd)? linearSTart : linearEnd;
		int curveEnd = (linearSTart < linearEnd)? linearEnd : linearSTart;
		
		int curveStartY = (linearSTart < linearEnd)? linearStartY : linearEndY;
		int curveEndY = (linearSTart < linearEnd)? linearEndY : linearStartY;
		
		int i, j;
		//populate the dead band with the baseline
		for(i = deadBandStart; i< deadBandEnd; i++){
			retVal[i] = baseLine;
		}
		//populate the front and the bak
		for(i=0; i<curveStart; i++){
			retVal[i] = curveStartY;
		}
		for(i = curveXLength; i>curveEnd; i--){
			retVal[i-1] = curveEndY;
		}	
		
		// The curve points leave out the dead band width and are split around it; in the example,
		// 178 points fill 26..114 and 141..229.
		int ammountOfCurveData = (curveEnd - curveStart) - (deadBandEnd - deadBandStart) ; 
		if(ammountOfCurveData > 0){ 
			int[] sCurve = GetResponseCurveData(new Point(0, curveStartY), new Point(ammountOfCurveData, curveEndY), m_curvature, CurveType.SCurve);
			// Moves the stored second control point past the dead band, and must follow the call
			// above that sets it. The returned data is not affected.
			controlPoint2.x = controlPoint2.x + (deadBandEnd - deadBandStart);
			
			j = 0;
			for(i = curveStart; i<deadBandStart; i++){
			   retVal[i] = sCurve[j++];
			}
			for(i = deadBandEnd; i<curveEnd; i++){
			   retVal[i] = sCurve[j++];
			}
		} 
		
		return retVal;
		
	}
    
    
    
}
