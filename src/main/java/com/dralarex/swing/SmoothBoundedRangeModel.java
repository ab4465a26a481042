package com.dralarex.swing;

import com.dralarex.PreciseTimer;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SwingUtilities;

/**
 * Same as {@link DefaultBoundedRangeModel}, but with added smoothing of value changes.
 * 
 */
public class SmoothBoundedRangeModel extends DefaultBoundedRangeModel {

	private static final long serialVersionUID = 1L;

	// Default tuning constants
	private static final double DEFAULT_SMOOTHING_ALPHA = 0.15;
	private static final double DEFAULT_DISTANCE_POWER = 0.7; // 0 => constant speed, 1 => proportional
	private static final double DEFAULT_MIN_SPEED_MULTIPLIER = 0.1;
	private static final int DEFAULT_TIMER_DELAY_MS = 8;
	private static final int DEFAULT_MIN_STEP = 1;

	// The timer that drives animation
	private final PreciseTimer timer;

	// Target state
	private volatile int targetValue;

	// Animation parameters (configurable)
	private volatile int timerDelayMs;
	/**
	 * Volatile so values written by the setters are visible to tickEdt, which runs on the event
	 * dispatch thread.
	 */
	private volatile double smoothingAlpha;
	private volatile double distancePower;
	private volatile double minSpeedMultiplier;
	private volatile int minStep;

	// When true, setValue/setRangeProperties is internal and should call super without altering target
	private boolean internalUpdate;

	// Flag for whether external callers are currently adjusting (as passed to setRangeProperties)
	private volatile boolean externalAdjusting;

	/**
	 * Construct initial.
	 */
	public SmoothBoundedRangeModel() {
		this(0, 0, 0, 100);
	}

	/**
	 * Construct initial. 
	 *
	 * @param value  the model's current value
	 * @param extent the length of the inner range that begins at the
	 *               model's value
	 * @param min    the model's minimum
	 * @param max    the model's maximum
	 */
	public SmoothBoundedRangeModel(int value, int extent, int min, int max) {
		this(value, extent, min, max, DEFAULT_TIMER_DELAY_MS, DEFAULT_SMOOTHING_ALPHA, DEFAULT_DISTANCE_POWER,
				DEFAULT_MIN_SPEED_MULTIPLIER, DEFAULT_MIN_STEP, true);
	}

	/**
	 * Construct an initial probably not default model.
	 * 
	 * @param value  the model's current value
	 * @param extent the length of the inner range that begins at the
	 *               model's value
	 * @param min    the model's minimum
	 * @param max    the model's maximum
	 * @param timerDelayMs delay on timer (new value will be calculated every given ms)
	 * @param smoothingAlpha smoothness level, 1 to avoid smoothing and 0 for very slow and smooth transitions
	 * @param distancePower exponent applied to the remaining distance when computing a step
	 * @param minSpeedMultiplier minimum speed multiplier
	 * @param minStep smallest step applied per tick
	 * @param immediateWhileAdjusting currently unused
	 */
	public SmoothBoundedRangeModel(
			int value,
			int extent,
			int min,
			int max,
			int timerDelayMs,
			double smoothingAlpha,
			double distancePower,
			double minSpeedMultiplier,
			int minStep,
			boolean immediateWhileAdjusting
	) {
		super(value, extent, min, max);
		this.timerDelayMs = Math.max(0, timerDelayMs);
		this.smoothingAlpha = clampAlpha(smoothingAlpha);
		this.distancePower = clampDistancePower(distancePower);
		this.minSpeedMultiplier = clampMinSpeedMultiplier(minSpeedMultiplier);
		this.minStep = Math.max(1, minStep);

		// The target obeys the same bounds as the value: from min up to max - extent.
		this.targetValue = clampToRange(value, extent, min, max);

		this.timer = new PreciseTimer(this.timerDelayMs, null);

		// The timer only calls tick, which posts tickEdt to the event dispatch thread, so animated
		// value changes and their ChangeEvents happen there.
		this.timer.setAction(this::tick);
	}

	@Override
	public void setValue(int value) {
		int clamped = clampToRange(value, getExtent(), getMinimum(), getMaximum());
		int current = getValue();

		// While the caller reports adjusting, for example during a drag, the value jumps straight
		// to the request and the target follows, so nothing lags behind.
		if(externalAdjusting) {
			// While adjusting, set immediately
			internalUpdate = true;
			super.setValue(clamped);
			internalUpdate = false;
			targetValue = clamped;
			stopTimerIfReached();
			return;
		}
		if(timer.isRunning()) {
			// preserve animating momentum
			int delta = clamped - current;
			// A running animation keeps its lead: the request shifts the target by the same
			// amount. Example: value 10, target 50, setValue(20) moves the target to 60.
			targetValue = clampToRange(targetValue + delta, getExtent(), getMinimum(), getMaximum());
		} else {
			// Update target
			targetValue = clamped;
			
			// If equal, ensure animation stopped
			if(current == clamped) {
				stopTimerIfReached();
				return;
			}
			
			// Apply initial animation
			int distance = Math.abs(clamped - current);
			// The first step is taken right away so the value moves on this call. Example with the
			// defaults: distance 100 gives 100^0.7 ≈ 25.1, times 0.15 ≈ 3.77, rounded up to 4.
			double speedFactor = Math.pow(distance, distancePower);
			int step = (int) Math.ceil(smoothingAlpha * speedFactor);
			step = Math.max(minStep, step);
			// Never overshoot: the last step is cut to the remaining distance.
			if(step > distance) {
				step = distance;
			}
			int next = current + ((clamped > current) ? step : -step);
			internalUpdate = true;
			super.setValue(next);
			internalUpdate = false;
			
			// Start timer to continue animation
			startTimer();
		}
	}

	@Override
	public void setExtent(int extent) {
		// A larger extent lowers the upper bound max - extent, which may leave the target beyond
		// it.
		super.setExtent(extent);
		// Keep target within bounds based on new extent
		int clampedTarget = clampToRange(targetValue, getExtent(), getMinimum(), getMaximum());
		if(clampedTarget != targetValue) {
			targetValue = clampedTarget;
		}
	}

	@Override
	public void setMinimum(int minimum) {
		super.setMinimum(minimum);
		// re-clamp target
		targetValue = clampToRange(targetValue, getExtent(), getMinimum(), getMaximum());
	}

	@Override
	public void setMaximum(int maximum) {
		super.setMaximum(maximum);
		// re-clamp target
		targetValue = clampToRange(targetValue, getExtent(), getMinimum(), getMaximum());
	}

	@Override
	public void setRangeProperties(int newValue, int newExtent, int newMinimum, int newMaximum, boolean adjusting) {
		// internalUpdate indicates we are making an internal call from our setValue(), so donot alter target
		if(internalUpdate) {
			super.setRangeProperties(newValue, newExtent, newMinimum, newMaximum, adjusting);
			return;
		}

		// External call: remember the adjusting state and apply the new properties.
		externalAdjusting = adjusting;
		super.setRangeProperties(newValue, newExtent, newMinimum, newMaximum, adjusting);

		// After updating ranges, ensure target is within new ranges
		targetValue = clampToRange(targetValue, getExtent(), getMinimum(), getMaximum());
	}

	/**
	 * Force an immediate target (animates to new target).
	 * 
	 * @param target next target
	 */
	public void setTarget(int target) {
		targetValue = clampToRange(target, getExtent(), getMinimum(), getMaximum());
		// Starts the timer even when the value already equals the target; the first tick then
		// stops it.
		startTimer();
	}

	/**
	 * Get current animation target.
	 * 
	 * @return current animation target
	 */
	public int getTarget() {
		return targetValue;
	}

	//
	// Configuration setters
	//

	/**
	 * Set the time step.
	 * 
	 * @param delayMs desired new delay
	 */
	public void setTimerDelayMs(int delayMs) {
		this.timerDelayMs = Math.max(0, delayMs);
		this.timer.setDelay(this.timerDelayMs);
	}

	/**
	 * Set smoothing value on [0 to 1] where 1 is just immediate changes and 0 is really slow and smooth growth.
	 * 
	 * @param alpha the desired new value
	 */
	public void setSmoothingAlpha(double alpha) {
		this.smoothingAlpha = clampAlpha(alpha);
	}

	/**
	 * Set the exponent applied to the remaining distance when computing a step.
	 * 
	 * @param power from 0 for constant speed to 1 for speed proportional to the distance
	 */
	public void setDistancePower(double power) {
		this.distancePower = clampDistancePower(power);
	}

	/**
	 * Get the distance exponent.
	 * 
	 * @return the distance exponent as a number in (0 to 1]
	 */
	public double getDistancePower() {
		return distancePower;
	}

	/**
	 * Set the minimum speed multiplier.
	 * 
	 * @param multiplier desired minimum
	 */
	public void setMinSpeedMultiplier(double multiplier) {
		this.minSpeedMultiplier = clampMinSpeedMultiplier(multiplier);
	}

	/**
	 * Get the minimum speed multiplier.
	 * 
	 * @return the minimum speed multiplier
	 */
	public double getMinSpeedMultiplier() {
		return minSpeedMultiplier;
	}

	/**
	 * Set a step to clamp actual speed of value changes.
	 * 
	 * @param minStep the desired minimum step
	 */
	public void setMinStep(int minStep) {
		this.minStep = Math.max(1, minStep);
	}

	//
	// Private helpers
	//

	private void startTimer() {
		timer.start();
	}

	private void stopTimerIfReached() {
		if(getValue() == targetValue) {
			timer.stop();
		}
	}

	private void tick() {
		// Posted to the Swing event thread so model changes and their listeners run there,
		// whatever thread the timer uses.
		SwingUtilities.invokeLater(this::tickEdt);
	}

	private void tickEdt() {
		int current = getValue();

		// Re-clamped here because the range may have changed since the target was set.
		int target = clampToRange(targetValue, getExtent(), getMinimum(), getMaximum());

		if(current == target) {
			timer.stop();
			return;
		}

		// Remaining distance
		int distance = Math.abs(target - current);

		// Adjusted speed => increase when more distance difference from given points
		double speedFactor = Math.pow(distance, distancePower);

		// Scale by the smoothing factor to get the step
		int step = (int) Math.ceil(smoothingAlpha * speedFactor);
		// minStep is at least 1, so every tick moves the value and the animation always reaches
		// the target.
		step = Math.max(minStep, step);

		// just directly go to target if step matches
		if(step > distance) {
			step = distance;
		}

		// direction towards target from current
		int next = current + ((target > current) ? step : -step);
		if(next == current) {
			// avoid getting stuck on constantly adding 0
			next = target;
		}

		// Apply change
		internalUpdate = true;
		super.setValue(next);
		internalUpdate = false;

		// Recheck
		if(next == target) {
			timer.stop();
		}
	}

	/**
	 * The upper bound is max - extent but never below min. Example: min 0, max 100, extent 10
	 * gives [0, 90]; an extent over 100 gives [0, 0].
	 */
	private static int clampToRange(int value, int extent, int min, int max) {
		int upper = Math.max(min, max - extent);
		if(value < min) {
			return min;
		}
		if(value > upper) {
			return upper;
		}
		return value;
	}

	/**
	 * Alpha is kept in (0, 1]; zero or negative becomes 0.0001. With alpha 1 and power 1 the step
	 * equals the distance, so the target is reached in one step.
	 */
	private static double clampAlpha(double alpha) {
		if(alpha <= 0.0) {
			return 0.0001;
		}
		if(alpha > 1.0) {
			return 1.0;
		}
		return alpha;
	}

	/**
	 * A power near 0 makes distance^power about 1, giving nearly constant speed.
	 */
	private static double clampDistancePower(double power) {
		if(power <= 0.0) {
			return 0.0001;
		}
		if(power > 1.0) {
			return 1.0;
		}
		return power;
	}
	
	/**
	 * Kept strictly inside (0, 1).
	 */
	private static double clampMinSpeedMultiplier(double multiplier) {
		if(multiplier <= 0.0) {
			return 0.0001;
		}
		if(multiplier >= 1.0) {
			return 0.9999;
		}
		return multiplier;
	}
}
