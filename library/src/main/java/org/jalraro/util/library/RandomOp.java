package org.jalraro.util.library;

import java.util.Random;

/** 
 * <h4>Random helper class</h4>
 * This class contains methods to handle typical random operations.
 */


public final class RandomOp
{

    /** Random instance. */
	private static final Random _rnd = new Random();
	
	

	/**
	 * Returns a random integer.
	 * 
	 * @return  Random integer.
	 */
	public static final int next()
	{
		return _rnd.nextInt();
	}
	
	
	/**
	 * Returns a random integer.
	 * 
	 * @param max  Maximum value.
	 * @return     Random integer.
	 */
	public static final int next(int max)
	{
		// The upper bound is exclusive and must be positive, otherwise Random.nextInt throws
		// IllegalArgumentException.
		return _rnd.nextInt(max);
	}
	
	
	/**
	 * Returns a random integer.
	 * 
	 * @param min  Minimum value.
	 * @param max  Maximum value.
	 * @return     Random integer.
	 */
	public static final int next(int min, int max)
	{
		// The minimum is inclusive and the maximum exclusive: next(0, 61) yields 0 to 60. max -
		// min must be positive.
		return _rnd.nextInt(max - min) + min;
	}
	
	
	/**
	 * Returns an array of random integers.
	 * 
	 * @param n  Number of integers to return.
	 * @return   Array of random integers.
	 */
	public static final int[] nextN(int n)
	{
		int[] rval = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			rval[i] = next();
		}
		
		return rval;
	}
	
	
	/**
	 * Returns an array of random integers.
	 * 
	 * @param n    Number of integers to return.
	 * @param max  Maximum number to return. 
	 * @return     Array of random integers.
	 */
	public static final int[] nextN(int n, int max)
	{
		int[] rval = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			rval[i] = next(max);
		}
		
		return rval;
	}
	
	
	/**
	 * Returns an array of random integers.
	 * 
	 * @param n    Number of integers to return.
	 * @param min  Minimum number to return. 
	 * @param max  Maximum number to return. 
	 * @return     Array of random integers.
	 */
	public static final int[] nextN(int n, int min, int max)
	{
		int[] rval = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			rval[i] = next(min, max);
		}
		
		return rval;
	}
	
	
	/**
	 * Returns an array of unique random integers.
	 * 
	 * @param n  Number of integers to return.
	 * @return   Array of unique random integers.
	 */
	public static final int[] uniqueN(int n)
	{
		int[] rval = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			int v = next();
			while(CollectionOp.contains(rval, i - 1, v)) v = next();
			rval[i] = v;
		}
		
		return rval;
	}
	

    /**
     * Returns an array of unique random integers.
     * 
     * @param n    Number of numbers to return.
     * @param max  Maximum number to return.
     * @return     Array of unique random integers.
     */
	public static final int[] uniqueN(int n, int max)
	{
        // The range 0 to max - 1 holds only max distinct values, so larger requests fall back to
        // nextN with duplicates. Without this, the retry loop could never finish.
        if(n > max)
        {
            return nextN(n, max);
        }
        
		int[] rval = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			int v = next(max);
			while(CollectionOp.contains(rval, i - 1, v)) v = next(max);
			rval[i] = v;
		}
		
		return rval;
	}

	
    /**
     * Returns an array of unique random integers.
     * 
     * @param n    Number of numbers to return.
     * @param min  Minimum number to return. 
     * @param max  Maximum number to return.
     * @return     Array of unique random integers.
     */
	public static final int[] uniqueN(int n, int min, int max)
	{
        // Same guard for the range min to max - 1, which holds max - min distinct values.
        if(n > max - min)
        {
            return nextN(n, min, max);
        }
	    
		int[] rval = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			int v = next(min, max);
			while(CollectionOp.contains(rval, i - 1, v)) v = next(min, max);
			rval[i] = v;
		}
		
		return rval;
	}
}
