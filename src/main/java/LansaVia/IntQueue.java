/*
 * Fixed-capacity queue of ints in an array. Adding at the tail fails once the queue is full, and
 * the head is removed only when the caller names its value, with the rest shifted down.
 */
package LansaVia;

import java.util.Arrays;

class IntQueue
{
	/**
	 * Sets the starting buffer size of 128, allocated in the constructor; setCapacity can change
	 * it later.
	 */
	private int capacity = 128;
	private int[] buffer = null;
	private int count = 0;
	private int mode = 0;
	public LogSink sink;
	public Config config = null;

	IntQueue()
	{
		this.buffer = new int[this.capacity];
	}

	/**
	 * Returns 0 when stored and 1 when full, in which case the value is dropped.
	 */
	public int enqueue(int value)
	{
		if (this.count < this.capacity)
		{
			this.buffer[this.count] = value;
			this.count += 1;
			return 0;
		}
		return 1;
	}

	// removes the head only when it equals the given value
	public int dequeue(int value)
	{
		if ((this.count > 0) && (this.buffer[0] == value))
		{
			// Each removal shifts every remaining element one slot left, so its cost grows with
			// the count.
			for (int i = 1; i < this.count; i++)
			{
				this.buffer[(i - 1)] = this.buffer[i];
			}
			this.count -= 1;
			return 0;
		}
		return 1;
	}

	int peek()
	{
		// Returns -1 when empty, which cannot be told apart from a stored -1.
		return this.count > 0 ? this.buffer[0] : -1;
	}

	boolean isFull()
	{
		return this.count >= this.capacity;
	}

	int size()
	{
		return this.count;
	}

	int getMode()
	{
		return this.mode;
	}

	int setMode(int i)
	{
		this.mode = i;

		return 0;
	}

	/**
	 * The buffer only ever grows. Lowering capacity below the current count makes isFull true and
	 * enqueue fail until enough dequeues bring the count back under it.
	 */
	int setCapacity(int i)
	{
		this.capacity = i;
		if (i > this.buffer.length)
		{
			this.buffer = Arrays.copyOf(this.buffer, i);
		}
		return 0;
	}
}
