package com.ibm.doc.base;

/**
 * Class to keep width and height in int types.
 * 
 * 
 */
public class RealEstate
{
	/**
	 * x holds the width and y the height, as set by the constructor.
	 */
	public int x = 0;
	public int y = 0;
	
	public RealEstate(int width, int height)
	{
		x = width;
		y = height;
	}
	
	/**
	 * Compares two instances of Real Estate for equality. 
	 * @param other
	 * @return boolean
	 */
	public boolean equals(Object other)
	{
		if(other instanceof RealEstate)
		{
			RealEstate otherEstate = (RealEstate)other;
			return(otherEstate.x == x  && otherEstate.y == y);
		}
		else return super.equals(other);
	}

	/**
	 * new RealEstate(3, 4) prints as "width=3; height=4".
	 */
	public String toString()
	{
		StringBuffer res = new StringBuffer();
		res.append("width=");
		res.append(Integer.toString(x));
		res.append("; height=");
		res.append(Integer.toString(y));
		return res.toString();
	}

}
