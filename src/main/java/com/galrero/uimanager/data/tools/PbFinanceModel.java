/*
 * Prices a call or put and gives its delta. Both public methods first settle degenerate inputs
 * (zero for a non-positive price or strike, intrinsic value or a step delta when no time or
 * volatility is left), then use either the closed-form formula through cnd or the binomial tree.
 */
package com.galrero.uimanager.data.tools;

/**
 * Option pricing: theoretical price and delta of a call (cp 0) or put (cp 1) on an underlying at
 * price s, strike k, volatility vol, riskless rate r and t years to expiry. Model 0 is
 * Black-Scholes (European exercise); model 1 a 200-step binomial tree allowing early exercise.
 */
public class PbFinanceModel {
    private static final int STEPS = 200;

    public static double GetOptionBSPrice(int cp, int model, double s, double k, double vol, double r, double t) {
        if (s <= 0 || k <= 0) return 0;
        // Intrinsic value, e.g. a call with s 105 and k 100 gives 5.
        if (t <= 0 || vol <= 0) return Math.max(cp == 0 ? s - k : k - s, 0);
        if (model == 1) return binomial(cp, s, k, vol, r, t);
        double d1 = (Math.log(s / k) + (r + vol * vol / 2) * t) / (vol * Math.sqrt(t));
        double d2 = d1 - vol * Math.sqrt(t);
        if (cp == 0) return s * cnd(d1) - k * Math.exp(-r * t) * cnd(d2);
        return k * Math.exp(-r * t) * cnd(-d2) - s * cnd(-d1);
    }

    public static double GetOptionDelta(int cp, int model, double s, double k, double vol, double r, double t) {
        if (s <= 0 || k <= 0) return 0;
        if (t <= 0 || vol <= 0) return cp == 0 ? (s > k ? 1 : 0) : (s < k ? -1 : 0);
        if (model == 1) {
            // The tree has no closed-form delta, so it is a central difference over a bump of 0.1%
            // of s, which costs two full tree rollbacks.
            double h = s * 0.001;
            return (binomial(cp, s + h, k, vol, r, t) - binomial(cp, s - h, k, vol, r, t)) / (2 * h);
        }
        double d1 = (Math.log(s / k) + (r + vol * vol / 2) * t) / (vol * Math.sqrt(t));
        return cp == 0 ? cnd(d1) : cnd(d1) - 1;
    }

    private static double binomial(int cp, double s, double k, double vol, double r, double t) {
        double dt = t / STEPS, u = Math.exp(vol * Math.sqrt(dt)), d = 1 / u;
        // p is the risk-neutral probability of an up move; d is 1/u, so u minus d is positive
        // whenever vol and dt are.
        double p = (Math.exp(r * dt) - d) / (u - d), disc = Math.exp(-r * dt);
        double[] v = new double[STEPS + 1];
        for (int i = 0; i <= STEPS; i++) {
            // Node i has STEPS-i up moves and i down moves, so index 0 is the highest price.
            double st = s * Math.pow(u, STEPS - i) * Math.pow(d, i);
            v[i] = Math.max(cp == 0 ? st - k : k - st, 0);
        }
        for (int n = STEPS - 1; n >= 0; n--) {
            for (int i = 0; i <= n; i++) {
                double st = s * Math.pow(u, n - i) * Math.pow(d, i);
                // In-place update works because i ascends: v[i+1] still holds the later step.
                // Taking the max with intrinsic value allows early exercise.
                v[i] = Math.max(disc * (p * v[i] + (1 - p) * v[i + 1]), cp == 0 ? st - k : k - st);
            }
        }
        return v[0];
    }

    /** Cumulative standard normal distribution (Abramowitz-Stegun 26.2.17). */
    private static double cnd(double x) {
        double l = Math.abs(x), k = 1 / (1 + 0.2316419 * l);
        double w = 1 - Math.exp(-l * l / 2) / Math.sqrt(2 * Math.PI)
                * (0.31938153 * k - 0.356563782 * k * k + 1.781477937 * Math.pow(k, 3) - 1.821255978 * Math.pow(k, 4) + 1.330274429 * Math.pow(k, 5));
        // Negative x uses the symmetry N(-x) = 1 - N(x).
        return x < 0 ? 1 - w : w;
    }
}
