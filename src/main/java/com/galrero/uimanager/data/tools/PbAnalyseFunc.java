/*
 * Static indicator helpers that turn a numeric series into a derived series of the same length:
 * absolute values, shifts, crossing flags, rolling sums, averages, extremes, deviations and a
 * zigzag line. Most overloads return a new array and leave index positions without enough history
 * at 0. SMA and AVEDEV instead overwrite the input array. Many methods first skip leading zero
 * entries and treat the first nonzero element as the start of the data. ZIGZAG is the only method
 * that calls others here (D_LESS and D_GRATER), and it collects its turning points as MaxMin
 * objects.
 */
package com.galrero.uimanager.data.tools;

import java.util.ArrayList;

final public class PbAnalyseFunc {

	/**
	 * Writes into a new array of the same length, so the caller's array is left as it was.
	 */
	static public final double[] ABS(double[] A)	{						//求绝对值

		double B[] = new double[A.length];

		for (int i=0;i<A.length ;i++ )
		{
			if(A[i] >= 0)
				B[i] = A[i];
			else
				B[i] = A[i] * (-1);
		}

		return B;
	}

	static public final long[] ABS(long[] A)	{						//求绝对值

		long B[] = new long[A.length];

		for (int i=0;i<A.length ;i++ )
		{
			if(A[i] >= 0)
				B[i] = A[i];
			else
				B[i] = A[i] * (-1);
		}

		return B;
	}

	
    /**
     * Each row A[j] is one series, and B[i] is the mean of column i across all rows, for the first
     * count columns. Example: A = {{1,2},{3,4}} with count 2 gives {2,3}. Every row needs at least
     * count entries. With no rows, each B[i] becomes 0.0/0, which is NaN.
     */
    static public final double[] AVARAGE(double[] A[], int count)		{			//求平均值
        double B[] = new double[count];

        for (int i=0; i<count ; i++ )
        {
            for (int j=0; j < A.length ; j++ )
            {
                B[i] += A[j][i];
            }
            B[i] /=  A.length;
        }
        return B;
    }

	/**
	 * Shifts a left by offset inside the first m entries, so b[i] = a[i+offset]. Slots whose
	 * source index reaches m, and every slot from m on, stay 0. A negative offset is treated as 0
	 * and gives a plain copy. Example: m=5 and offset=2 give b[0..2] = a[2..4] and b[3] = b[4] =
	 * 0.
	 */
	static public final double[] REFX(double[] a, int m, int offset){		//引用a前给定位置offset的数值
		double[] b = new double[a.length];

		if (m < offset)		return b;

		for(int i=0; i<m; i++){
			int ts_index = offset < 0 ? 0 : offset;
			int t_index = i+ts_index;
			if ( t_index < m)			b[i] = a[t_index];
			else								b[i] = 0;
		}
		return b;
	}

	/**
	 * Shifts a right by count, so b[i] = a[i-count] and the first count slots stay 0. Example:
	 * a={1,2,3,4} with count 2 gives {0,0,1,2}.
	 */
	static public final double[] REF(double[] a, int count)		{			//求a前第count期的值

		double b[] = new double[a.length];

		for (int i = count; i < a.length; i++ )
			b[i] = a[i - count];

		return b;
	}

	/**
	 * Sets c[i+1] = 1 when the constant a sits at or below b[i] and above b[i+1], so b has moved
	 * from at or above a to below it. Only the first m entries are examined. Example: b={0,5,3},
	 * a=4, m=3 gives j=1, then 4<=5 and 4>3 set c[2]=1.
	 */
	static public final int[] CROSS(double a, double[] b, int m)			{		//a的值由下往上穿过b的第m期的值

		int c[] = new int[b.length];

		if (m < 0)
			return c;

		int j = 0;

		// Leading zero entries of b are skipped, so padding at the start is never compared.
		while ((j < m))
		{
			if (0 == b[j])
				++j;
			else
				break;
		}

		for (int i=j; i+1 < m ; i++)
		{
			c[i+1] = a <= b[i] && a > b[i+1] ? 1 : 0;
		}

		return c;
	}
	
	/**
	 * Rolling sum of the n values ending at each index, filled from n-1 up to m-1. The sum of the
	 * first n values seeds c[n-1]. Each later step adds the newest value and drops a[i-n].
	 * Example: a={1,2,3,4}, n=2, m=4 gives {0,3,5,7}. If the array holds no more than n values,
	 * the result is all zeros.
	 */
	static public final long[] SUM(int[] a,int m,int n)
	{
		long[] c = new long[a.length];
		
		if(a.length <= n)
		{
			return c;
		}
		
		if(a.length < n)
		{
			c[0] = a[0];
			for(int i = 1; i < a.length;i++)
			{
				c[i] = c[i-1] + a[i];
			}
			return c;
		}
		
		long s = 0;
		for(int i = 0; i < n;i++)
		{
			s += a[i];
		}
		c[n-1] = s;
		
		for(int i = n; i < m;i++)
		{
			c[i] = c[i-1] + a[i] - a[i-n];
		}
		
		return c;
	}
	
	/**
	 * Same rolling sum as the int overload. When the array is shorter than n it returns a running
	 * total instead, so a={1,2,3} with n=5 gives {1,3,6}.
	 */
	static public final long[] SUM(long[] a,int m,int n)
	{
		long[] c = new long[a.length];
		
		if(a.length < n)
		{
			c[0] = a[0];
			for(int i = 1; i < a.length;i++)
			{
				c[i] = c[i-1] + a[i];
			}
			return c;
		}
		
		for(int i = 0; i < n;i++)
		{
			c[n-1] = c[n-1] + a[i]; 
		}
		
		for(int i = n; i < m;i++)
		{
			c[i] = c[i-1] + a[i] - a[i-n];
		}
		
		return c;
	}
	
	/**
	 * Floating-point form of the long overload, with the same short-array running-total branch.
	 */
	static public final double[] SUM(double[] a,int m,int n)
	{
		double[] c = new double[a.length];
		
		if(a.length < n)
		{
			c[0] = a[0];
			for(int i = 1; i < a.length;i++)
			{
				c[i] = c[i-1] + a[i];
			}
			return c;
		}
		
		for(int i = 0; i < n;i++)
		{
			c[n-1] = c[n-1] + a[i]; 
		}
		
		for(int i = n; i < m;i++)
		{
			c[i] = c[i-1] + a[i] - a[i-n];
		}
		
		return c;
	}

	/**
	 * Works on the difference a - b. If either value is NaN, the difference is NaN and the result
	 * is false.
	 */
	static public final boolean D_GRATER(double a, double b){				//a > b, 若对a,b不严格对比，传递给函数的数值可能为a=0,b=0
		if ( (a - b) > 0 )
			return true;
		return false;
	}
	static public final boolean D_LESS(double a, double b){					//a < b, 若对a,b不严格对比，传递给函数的数值可能为a=0,b=0
		if ( (a - b) < 0 )
			return true;
		return false;
	}

	/**
	 * Sets c[i+1] = 1 when a moves from at or below the constant b to above it between i and i+1.
	 * Leading zeros of a within the first m entries are skipped.
	 */
	static public final int[] CROSS(double[] a, double b, int m)			{		//a的值由下往上穿过b的第m期的值

		int c[] = new int[a.length];

		if (m < 0)
			return c;

		int j = 0;

		while ((j < m))
		{
			if (0 == a[j])
				++j;
			else
				break;
		}

		for (int i=j; i+1 < m ; i++)
		{
			c[i+1] = a[i] <= b && a[i+1] > b ? 1 : 0;
		}

		return c;
	}

	/**
	 * Flags an upward cross of series a over series b. Positions where either series is still zero
	 * are skipped at the start. Example: a={1,3}, b={2,2}, m=2 gives c[1]=1.
	 */
	static public final int[] CROSS(double[] a, double[] b, int m)			{		//a的值由下往上穿过b的第m期的值

		int c[] = new int[a.length];

		if (m < 0)
			return c;

		int j = 0;

		while ((j < m))
		{
			if (0 == a[j] || 0 == b[j])
				++j;
			else
				break;
		}

		for (int i=j; i+1 < m ; i++)
		{
			c[i+1] = a[i] <= b[i] && a[i+1] > b[i+1] ? 1 : 0;
		}

		return c;
	}
	
	static public final double[] REF(long[] a, int count)		{			//求a前第count期的值
		double b[] = new double[a.length];
		
		for (int i = count; i <a.length ; i++ )
			b[i] = a[i - count];
		
		return b;
	}
	

	/**
	 * m-period simple moving average that starts at the first nonzero index j. The sum of m-1
	 * values is seeded first. Each step then adds a[i], stores s/m in b[i], and subtracts
	 * a[i-m+1], so s again holds m-1 values. Example: a={0,2,4,6} with m=2 gives {0,0,3,5}.
	 */
	static public double[] MA2(long[] a, int m){			//移动平均值

		double[] b = new double[a.length];

		int i=0,j=0;

		while( i<a.length )
		{
			if (a[i] != 0 )
			{
				j = i;
				break;
			}
			++i;
		}

		double s = 0;
		for (i=j ; i<(j+m-1) && i < a.length; i++ )				//计算前m-1期的和
		{
			s += a[i];
		}


		for (i=j+m-1 ;i<a.length; i++)
		{
			s += a[i];
			b[i] = s / (double)m;

			s -= a[i-m+1];
		}

		return b;
	}
	
	/**
	 * Same moving average for doubles. Any m below 1 returns zeros. The main loop continues from
	 * wherever the seeding loop stopped, which is j+m-1 unless the array ends first.
	 */
	static public double[] MA2(double[] a, int m){			//移动平均值

		double[] b = new double[a.length];

		if (m < 1)		return b;

		int i=0,j=0;

		while( i<a.length )
		{
			if (a[i] != 0 )
			{
				j = i;
				break;
			}
			++i;
		}

		double s = 0;
		for (i=j ; i<(j+m-1) && i < a.length; i++ )				//计算前m-1期的和
		{
			s += a[i];
		}


		for ( ;i<a.length; i++)
		{
			s += a[i];
			b[i] = s / m;

			s -= a[i-m+1];
		}

		return b;
	}
	/**
	 * Plain N-period moving average counted from index 0, with no skipping of leading zeros. b[k]
	 * is set only for k >= N-1.
	 */
	static public double[] MA3(long[] a, int N) {				//移动平均

		double[] b = new double[a.length];

		int k = 0;
		double sum = 0;

		for (int i = 0; i < N-1 ; i++ ) {
			if (i >= a.length) {
				break;
			}
			sum += a[i];
		}

		for (k=N-1; k<a.length; k++ ) {
			sum += a[k];
			b[k] = sum / N;
			sum -= a[k-N+1];
		}
		return b;

	}

	/**
	 * Exponential average with weight 2/(n+1), seeded with the first nonzero value a[k]. b[k]
	 * itself stays 0, and output starts at k+1. Example: n=3 (weight 0.5) with a={0,4,8} gives
	 * k=1, then 4+(8-4)*2/4 = 6, so the result is {0,0,6}.
	 */
	static public double[] EMA2(long[] a,int n){
		double[] b = new double[a.length];

		if (n < 1) {
			return b;
		}

		int i, k = 0;		//k: 第一个非零点
		for (i = 0; i < a.length; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		double tMA = a[k];
		for (i = k+1 ; i<a.length ; i++ ) {
			// (a[i] - tMA) is already a double, so the division by n+1 is floating-point and not
			// integer division.
			tMA = tMA + (a[i] - tMA) * 2 / (n + 1);
			b[i] = tMA;
		}

		return b;

	}

	/**
	 * Same exponential average as the long overload, for doubles.
	 */
	static public double[] EMA2(double[] a, int n) {

		double[] b = new double[a.length];

		if (n < 1) {
			return b;
		}

		int i, k = 0;		//k: 第一个非零点
		for (i = 0; i < a.length; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		double tMA = a[k];
		for (i = k+1 ; i<a.length ; i++ ) {
			tMA = tMA + (a[i] - tMA) * 2 / (n + 1);
			b[i] = tMA;
		}

		return b;
	}

	/**
	 * Recursive blend c[i] = b*a[i] + (1-b)*c[i-1], started at the first nonzero index j with c[j]
	 * = a[j]. Example: b=0.5 and a={0,2,4} give {0,2,3}.
	 */
	static public final double[] DMA(double[] a, double b){			//动态移动平均，要求0<b<1
		
		double[] c = new double[a.length];
		
		int i=0, j=0;
		
		while( i<a.length )
		{
			if (a[i] != 0 )
			{
				j = i;
				break;
			}
			++i;
		}
		
		c[j] = a[j];
		
		for (i=j+1; i<a.length ;i++ )
		{
			c[i] = a[i] * b + (1.0 - b) * c[i-1];
		}
		
		return c;
	}
	
	/**
	 * Finds alternating highs and lows that differ by more than a threshold, records them as
	 * MaxMin points, then draws straight lines between them into x. With type 1 the threshold t is
	 * a percentage of the current extreme. Any other type uses t as an absolute difference.
	 * Example: t=5 with type 1 gives p=0.05. A high of 100 followed by 94 gives 6/100 = 0.06 >
	 * 0.05, so the high is recorded. Entries before the first recorded point stay 0.
	 */
	static public final double[] ZIGZAG(double[] k, double t, int type)		{				//Z曲线
		int kl = k.length;
		double x[] = new double[k.length];

		if 	(k.length == 0)
			return x;

		double p = 0.0;
		// The type parameter is reused as an internal mode: 2 means ratio tests and 3 means
		// difference tests.
		if (type==1)
		{
			p = t / 100.0;		//按比率计算
			type = 2;
		}
		else
		{
			p = t;				//按差值计算
			type = 3;
		}

		ArrayList<MaxMin> AR = new ArrayList<MaxMin>();
		int i = 0, imm = 0, value = 0;
		double kk = 0.0, hl = 0.0;

		//先找第一个非零的点，如果没有，则从第0个点开始
		{
			i = 0;
			while (i < k.length) {
				if (k[i] != 0) {
					break;
				}
				++i;
			}
			if (i >= k.length) {
				i = 0;
			}

			kk = k[i];
		}

		boolean bBuy = false;		//正在跟踪低点
		boolean bSell = false;		//正在跟踪高点
		//第一个点加入链表，同时作为高点和低点的起始
		AR.add( new MaxMin(i, kk) );
		hl = kk;
		imm = i;		//高点的指标号
		value = i;		//低点的指标号

		if (type == 2) {
			i++;
			// The last element, kl-1, is left out of the loop and handled after both branches.
			while (i < kl-1) {
				double k2 = k[i];

				// In the bSell state a rise has been confirmed, and hl/imm follow the highest
				// value since then. In the bBuy state, kk/value follow the lowest value instead.
				if (bSell) {
					if ( D_LESS(k2, hl) && D_GRATER( (hl - k2) / hl, p) ) {			//回落超过比率，记录高点，切换到跟踪低点
						AR.add(new MaxMin(imm, hl));
						bSell = false;	bBuy = true;
						hl = k2;
						kk = hl;
						imm = i;
						value = i;
					}
					else if ( D_GRATER(k2, hl) ) {
						hl = k2;			//记录下最大值
						imm = i;			//记录最大值的指标号
					}
				}
				else if (bBuy) {
					if ( D_GRATER(k2, kk) && D_GRATER( (k2 - kk) / kk, p) ) {		//上涨超过比率，记录低点，切换到跟踪高点
						AR.add(new MaxMin(value, kk));
						bBuy = false;	bSell = true;
						kk = k2;
						hl = kk;
						value = i;
						imm = i;
					}
					else if ( D_LESS(k2, kk) ) {
						kk = k2;			//记录下最小值
						value = i;			//记录最小值的指标号
					}
				}
				else {
					// While no direction has been set, hl and kk both keep the start value. The
					// first move past the threshold, in either direction, decides which state
					// follows.
					if ( D_LESS(k2, hl) && D_GRATER( (hl - k2) / hl, p) ) {
						AR.add(new MaxMin(imm, hl));
						bBuy = true;
						hl = k2;
						kk = hl;
						imm = i;
						value = i;
					}
					else if ( D_GRATER(k2, kk) && D_GRATER( (k2 - kk) / kk, p) ) {
						AR.add(new MaxMin(value, kk));
						bSell = true;
						kk = k2;
						hl = kk;
						value = i;
						imm = i;
					}
				}
				i++;
			}
		}
		else if (type == 3) {
			i++;
			while (i < kl-1) {
				double k2 = k[i];
				if(bSell)
				{
					if( D_LESS(k2, hl) && D_GRATER(hl - k2, p))
					{
						AR.add(new MaxMin(imm, hl));
						bSell = false;	bBuy = true;
						hl = k2;
						kk = hl;
						imm = i;
						value = i;
					}
					else if( D_GRATER(k2, hl) )
					{
						hl = k2;			//记录下最大值
						imm = i;			//记录最大值的指标号
					}
				}
				else if(bBuy)
				{
					if(D_GRATER(k2, kk) && D_GRATER(k2 - kk, p))
					{
						AR.add(new MaxMin(value, kk));
						bBuy = false;	bSell = true;
						kk = k2;
						hl = kk;
						value = i;
						imm = i;
					}
					else if( D_LESS(k2, kk) )
					{
						kk = k2;			//记录下最小值
						value = i;			//记录最小值的指标号
					}
				}
				else
				{
					if( D_LESS(k2, hl) && D_GRATER(hl - k2, p))
					{
						AR.add(new MaxMin(imm, hl));
						bBuy = true;
						hl = k2;
						kk = hl;
						imm = i;
						value = i;
					}
					else if(D_GRATER(k2, kk) && D_GRATER(k2 - kk, p))
					{
						AR.add(new MaxMin(value, kk));
						bSell = true;
						kk = k2;
						hl = kk;
						value = i;
						imm = i;
					}
				}
				i++;
			}
		}

		// This only runs when there are at least two elements. It can add the extreme that was
		// still being tracked when the loop stopped.
		if ( (kl - 1) > 0) {
			double k2 = k[kl-1];		//最后一个点

			if (type == 2) {
				//不在跟踪低点，且最后一个点低于高点，则记录高点
				if ( !bBuy && D_LESS(k2, hl) ) {
					AR.add(new MaxMin(imm, hl));
				}
				//不在跟踪高点，且最后一个点高于低点，则记录低点
				else if ( !bSell && D_GRATER(k2, kk) ) {
					AR.add(new MaxMin(value, kk));
				}
			}
			else {
				if ( !bBuy && D_LESS(k2, hl) ) {
					AR.add(new MaxMin(imm, hl));
				}
				else if ( !bSell && D_GRATER(k2, kk) ) {
					AR.add(new MaxMin(value, kk));
				}
			}
		}

		// AR always holds at least the start point, so end exists here.
		if (AR.size()-1 >= 0) {
			MaxMin end = AR.get(AR.size()-1);
			if (end.index < kl-1) {
				double k2 = k[kl-1];

				// This moves the existing last point, in place, to the final index with the final
				// value. Adding the same object again creates a zero-length segment, which the i1
				// == i2 branch below handles.
				end.index = kl - 1;
				//最后一个点移到末尾，取末尾点的数值
				if (bSell)	end.value = k2;
				else {
					if (bBuy)	end.value = k2;
					else {
						if (k2 > hl)	end.value = k2;
						else 	end.value = k2;
					}
				}
				AR.add(end);
			}
		}

		//相邻两点之间线性插值
		for (i=1; i < AR.size(); i++) {
			int i1 = AR.get(i-1).index;
			int i2 = AR.get(i).index;
			if (i1 == i2) {
				x[i1] = AR.get(i).value;
			}
			else{
				// Linear interpolation between consecutive points. Example: points (1,10) and
				// (4,16) give x[2]=12 and x[3]=14.
				for (int j= i1; j <= i2; j++ ) {
					x[j] = ( AR.get(i).value - AR.get(i-1).value ) * (j - i1) / (double)(i2 - i1) + AR.get(i-1).value;
				}
			}
		}

		return x;
	}
	
	/**
	 * Running total over the first n entries; the rest stay 0. Example: a={1,2,3} with n=3 gives
	 * {1,3,6}.
	 */
	static public final double[] SUM0(double[] a,int n)
	{
		double c[] = new double[a.length];
		
		c[0] = a[0];
		for (int i = 1; i < n ; i++)
		{
			c[i] = c[i-1] + a[i];
		}
		
		return c;
	}

	/**
	 * Smooths a in place with y = (y*(N-M) + a[i]*M) / N, where adding N/2 rounds the integer
	 * division. a[0] is kept, and each result feeds the next step. It does nothing unless M < N.
	 * Example: N=3, M=1, a={3,6} gives (6+6+1)/3 = 4.
	 */
	static public void SMA(long[] a, int count, int N, int M)		{

		if (M >= N)
			return;

		long y = a[0];
		for (int i=1 ; i<count ; i++ ) {
			y = (y*(N-M) + a[i]*M + N/2) / N;
			a[i] = y;
		}
	}

	/**
	 * Same in-place smoothing for doubles, without the rounding term.
	 */
	static public void SMA(double[] a, int count, int N, int M)		{

		if (M >= N)
			return;

		double y = a[0];
		for (int i=1 ; i<count ; i++ ) {
			y = (y*(N-M) + a[i]*M) / N;
			a[i] = y;
		}
	}

	/**
	 * Uses the same weighted recurrence, written to a new array and seeded with the first nonzero
	 * value. It runs through up to N-2 points without storing them, then stores from index last
	 * onward, so a[last] enters the recurrence again. Example: N=2, M=1, a={4,8} gives b={4,6}.
	 */
	static public double[] SMA2(double[] a, int N, int M) {		//特殊的移动平均   N>=1, M>=1, N>M
		
		double[] b = new double[a.length];

		if ( N <= M  || M < 1) {
			return b;
		}

		int i, k = 0;		//第一个非零点
		for (i=0 ; i < a.length ; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		double mymul = a[k];	//第一个点的数据作为数据首值
		int last = k;			//前段处理的最后一个点
		for (i = k+1; i<k+N-1 && i<a.length; i++ ) {		//前N-2个点要单独处理
			mymul = (M * a[i] + mymul * (N-M)) / (double)N;
			last = i;
		}

		for (i = last ; i < a.length; i++) {
			mymul = (M * a[i] + (N - M) * mymul) / (double)N;
			b[i] = mymul;
		}

		return b;
	}

	/**
	 * Index/value pair for one turning point. ZIGZAG changes its fields after it has been added to
	 * the list.
	 */
	static public class MaxMin{
		public int index;		//此最大(小)值所在的下标
		public double value;	//此最大(小)值
		public MaxMin(int index, double value) {
			this.index = index;
			this.value = value;
		}
	};

	/**
	 * Sample standard deviation of each window a[i..i+n-1], written to b[i+n-1] from the end
	 * backward, using (n*sum(d²) - sum(d)²) / (n*(n-1)). Math.abs keeps the numerator
	 * non-negative, and 0.5 is added before the square root. Example: n=2 and {1,3} give 4/2/1 =
	 * 2, then sqrt(2.5) ≈ 1.58.
	 */
	static public final double[] STD(double[]a, int count, int n) 	{				//标准差

		double[]b = new double[count+0];
		int k = count - 1;

		for (int i = count - n; i >= 0; i-- ) {
			double y2 = 0, y = 0;

			for (int j = 0; j<n ; j++ ) {
				double d = a[i + j];
				y2 += d * d;
				y += d;
			}
			y2 = Math.abs(y2 *n - y*y);
			double variance = y2 / n / (n-1);
			double result = Math.sqrt(variance+0.5);

			b[k--] = result;
		}

		return b;

	}

	/**
	 * Same windows as the double overload, but y2/n/(n-1) is long division and the cast truncates
	 * the root. Example: n=2 and {1,3} give sqrt(2.5), which is stored as 1.
	 */
	static public final long[] STD(long[] a,int count, int n)					{				//标准差
		
		long[] b = new long[count];
		
		int k = count-1;
		
		for (long i = count - n; i >= 0; --i )
		{
			long y2 = 0,y = 0;
			
			for (int j = 0; j<n ;j++ )
			{
				long d = a[j + (int)i];
				y2 += d * d;
				y += d;
			}
			y2 = Math.abs(y2 *n - y*y);
			double variance = y2 / n / (n-1);
			long result = (long)Math.sqrt(0.5 + variance);
			b[k--] = result;
		}
		
		return b;
		
	}
	
	static public final void AVEDEV(long[] arr,int count,int n)		{									//平均绝对偏差
		if(count<2) return;
		if(n<2) return;
		int do_count = count-n;	//实际要处理的数量
		int j = count-1;
		long sum = 0;
		long ave = 0;					//保留整数计算
		long ave_sum = 0;				//平均绝对偏差值=每阶段所有数据离差绝对值之和除以M
		
		// Windows are processed from the end backward. Each window reads arr[j-n+1..j] before
		// arr[j] is overwritten, and later windows only reach lower indices, so they still see the
		// input values.
		for(int dd = do_count;dd>=0;dd--)
		{
			sum = 0; ave_sum = 0;
			int tj = j;
			
			for(int i = 0;i<n;i++)
				sum += arr[tj--];
			
			//除法时加上n/2作四舍五入
			int tt = n / 2;
			ave = (sum+tt) / n;
			tj = j;
			for(int i = 0;i<n;i++)
				ave_sum+=Math.abs(arr[tj--]-ave);		//按绝对值计算
			// Adding n/2 rounds to nearest. For example, n = 2 and {3, 7} give ave = 11
			// / 2 = 5, deviations 2 + 2 = 4, result (4 + 1) / 2 = 2.
			arr[j] = (ave_sum+tt)/n;
			
			j--;
			}
		// Clears the slots that had no full window. When count < n no window runs at all, and
		// entries 0..count-2 are zeroed.
		int min =(count<n) ? count :n;
		for (int i = 0; i < min-1; i++) 
			arr[i] = 0;
		}
	
	/**
	 * Same backward, in-place scheme as the long overload. Sums are kept in long, and each result
	 * is cast back to int.
	 */
	static public final void AVEDEV(int[] arr,int count,int n)		{				//平均绝对偏差
		if(count<2) return;
		if(n<2) return;
		int do_count = count-n;	//实际要处理的数量
		int j = count-1;
		long sum = 0;
		long ave = 0;					//保留整数计算
		long ave_sum = 0;				//平均绝对偏差值=每阶段所有数据离差绝对值之和除以M
		
		for(int dd = do_count;dd>=0;dd--)
		{
			sum = 0; ave_sum = 0;
			int tj = j;
			
			for(int i = 0;i<n;i++)
				sum += arr[tj--];
			
			//除法时加上n/2作四舍五入
			int tt = n / 2;
			ave = (sum+tt) / n;
			tj = j;
			for(int i = 0;i<n;i++)
				ave_sum+=Math.abs(arr[tj--]-ave);		//按绝对值计算
			arr[j] = (int)((ave_sum+tt)/n);
			
			j--;
			}
		int min =(count<n) ? count :n;
		for (int i = 0; i < min-1; i++) 
			arr[i] = 0;
	}

	/**
	 * Rolling maximum of the n values ending at i, starting at the first nonzero index k. n == 0
	 * gives the maximum so far, and a negative n gives zeros. Example: n=2 and a={5,3,4} give
	 * {5,5,4}.
	 */
	static public final double[] HHV2(long[] a, int n) {						//求n期最大值

		double[] max = new double[a.length];

		int i, k = 0;		//k: 第一个非零点
		for (i = 0; i < a.length; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		if ( n < 0 ) {
			return max;
		}
		else if (n == 0) {
			i = k;
			double mymax = a[i];
			for (; i < a.length; i++ ) {
				if (a[i] >= mymax) {
					mymax = a[i];
				}
				max[i] = mymax;
			}
			return max;
		}

		i = k;
		{
			int nI = 0; //最大的下标
			double mymax = a[i];
			// The first n positions from k hold the maximum seen so far.
			for (; i < k+n && i < a.length; i++ ) {
				if ( a[i] >= mymax ) {
					nI = i;
					mymax = a[i];
				}
				max[i] = mymax;	//刚开始不满的时候就是这样的，所以一致。
			}

			//正常的
			for (i=k+n; i<a.length; i++ ) {
				// Here nI, the index of the current maximum, is still inside the window i-n+1..i,
				// so only a[i] needs comparing. Using >= keeps the latest of several equal values,
				// so that index stays in the window longer.
				if ( nI > (i-n) ) {
					if ( a[i] >= mymax ) {
						nI = i;
						mymax = a[i];
					}
					max[i] = mymax;
				}
				else {	//往前到头了，所以要重新比较,注意有多个点为前一个点的情况，为了判断时方便（a[]>=max），此处采用n期前为最大值
					// The maximum has left the window, so the method scans all n values ending at
					// i again.
					nI = i-n+1;
					mymax = a[nI];
					for (int j=i-n+2; j<=i; j++ ) {
						if (a[j] >= mymax) {
							nI = j;
							mymax = a[j];
						}
					}
					max[i] = mymax;
				}
			}
		}

		return max;
	}

	/**
	 * Computes the same rolling maximum as HHV2, by identical steps.
	 */
	static public final double[] HV2(long[] a, int n) {						//求n期最大值

		double[] max = new double[a.length];

		int i, k = 0;		//k: 第一个非零点
		for (i = 0; i < a.length; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		if ( n < 0 ) {
			return max;
		}
		else if (n == 0) {
			i = k;
			double mymax = a[i];
			for (; i < a.length; i++ ) {
				if (a[i] >= mymax) {
					mymax = a[i];
				}
				max[i] = mymax;
			}
			return max;
		}

		i = k;
		{
			int nI = 0; //最大的下标
			double mymax = a[i];
			for (; i < k+n && i < a.length; i++ ) {
				if ( a[i] >= mymax ) {
					nI = i;
					mymax = a[i];
				}
				max[i] = mymax;	//刚开始不满的时候就是这样的，所以一致。
			}

			//正常的
			for (i=k+n; i<a.length; i++ ) {
				if ( nI > (i-n) ) {
					if ( a[i] >= mymax ) {
						nI = i;
						mymax = a[i];
					}
					max[i] = mymax;
				}
				else {	//往前到头了，所以要重新比较,注意有多个点为前一个点的情况，为了判断时方便（a[]>=max），此处采用n期前为最大值
					nI = i-n+1;
					mymax = a[nI];
					for (int j=i-n+2; j<=i; j++ ) {
						if (a[j] >= mymax) {
							nI = j;
							mymax = a[j];
						}
					}
					max[i] = mymax;
				}
			}
		}

		return max;
	}

	/**
	 * Mirror of HHV2 for the rolling minimum, with <= keeping the latest of several equal lows.
	 */
	static public final double[] LLV2(long[] a, int n) {						//求n期最小值

		double[] min = new double[a.length];

		int i, k = 0;		//k: 第一个非零点
		for (i = 0; i < a.length; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		if ( n < 0 ) {
			return min;
		}
		else if (n == 0) {
			i = k;
			double mymin = a[i];
			for (; i < a.length; i++ ) {
				if (a[i] <= mymin) {
					mymin = a[i];
				}
				min[i] = mymin;
			}
			return min;
		}

		i = k;

		{
			int nI = 0; //最小的下标
			double myLow = a[i];
			for (; i < k+n && i < a.length; i++ ) {
				if ( a[i] <= myLow ) {
					nI = i;
					myLow = a[i];
				}
				min[i] = myLow;
			}

			//正常的
			for (i=k+n; i<a.length; i++ ) {
				if ( nI > (i-n) )	{
					if (a[i] <=myLow)
					{	nI = i; myLow=a[i];}
					min[i] = myLow;
				}
				else {	//往前到头了，所以要重新比较,注意有多个点为前一个点的情况，为了判断时方便（a[]<=max），此处采用n期前为最小值
					nI = i-n+1;
					myLow = a[nI];
					for (int jj=i-n+2; jj<=i; jj++ ) {
						if (a[jj] <= myLow) {
							nI = jj;
							myLow = a[jj];
						}
					}
					min[i] = myLow;
				}
			}
		}

		return min;
	}

	/**
	 * Computes the same rolling minimum as LLV2, by identical steps.
	 */
	static public final double[] LV2(long[] a, int n) {						//求n期最小值

		double[] min = new double[a.length];

		int i, k = 0;		//k: 第一个非零点
		for (i = 0; i < a.length; i++ ) {
			if (a[i] != 0) {
				k = i;
				break;
			}
		}

		if ( n < 0 ) {
			return min;
		}
		else if (n == 0) {
			i = k;
			double mymin = a[i];
			for (; i < a.length; i++ ) {
				if (a[i] <= mymin) {
					mymin = a[i];
				}
				min[i] = mymin;
			}
			return min;
		}

		i = k;

		{
			int nI = 0; //最小的下标
			double myLow = a[i];
			for (; i < k+n && i < a.length; i++ ) {
				if ( a[i] <= myLow ) {
					nI = i;
					myLow = a[i];
				}
				min[i] = myLow;
			}

			//正常的
			for (i=k+n; i<a.length; i++ ) {
				if ( nI > (i-n) )	{
					if (a[i] <=myLow)
					{	nI = i; myLow=a[i];}
					min[i] = myLow;
				}
				else {	//往前到头了，所以要重新比较,注意有多个点为前一个点的情况，为了判断时方便（a[]<=max），此处采用n期前为最小值
					nI = i-n+1;
					myLow = a[nI];
					for (int jj=i-n+2; jj<=i; jj++ ) {
						if (a[jj] <= myLow) {
							nI = jj;
							myLow = a[jj];
						}
					}
					min[i] = myLow;
				}
			}
		}

		return min;
	}
}
