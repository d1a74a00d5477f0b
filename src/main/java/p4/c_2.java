/*
 * Two static helpers built on types from the o4 and q4 packages. a builds a startable object for a
 * two-argument block and a receiver, always around the value g_2.a returns for the completion.
 * When the block is a q4.a_2 it delegates to that block's b. Otherwise it wraps the block in an
 * anonymous subclass of q4.i_2 or q4.c_2, chosen by whether the completion's context equals h_2.b.
 * b returns k() of a q4.c_2 and returns any other continuation unchanged.
 */
package p4;

import m4.j_2;
import m4.m_2;

import o4.h_2;

import q4.g_2;

import w4.p_2;

import x4.i_2;

class c_2 {
    public static <R, T> o4.d_2<m_2> a(
            p_2<?super R, ?super o4.d_2<? super T>, ?extends Object> block, R receiver, o4.d_2<? super T> completion) {
        i_2.d(block, "<this>");
        i_2.d(completion, "completion");
        // Every branch below receives this returned value, never the original completion.
        o4.d_2 probedCompletion = g_2.a(completion);
        o4.d_2 result;
        if (block instanceof q4.a_2) {
            result = ((q4.a_2) block).b(receiver, probedCompletion);
        } else {
            o4.g_2 context = probedCompletion.getContext();
            final p_2<?super R, ?super o4.d_2<? super T>, ?extends Object> capturedBlock = block;
            // Only the base class differs between the two branches; q4.c_2 also receives the
            // context.
            if (context == h_2.b) {
                result = new q4.i_2(probedCompletion) {
                    private int label;

                    @Override
                    protected Object i(Object value) {
                        // label runs 0, 1, 2: the first call runs the block with the receiver and
                        // this object, the second returns the value passed in, and any later call
                        // throws.
                        int i = this.label;
                        if (i == 0) {
                            this.label = 1;
                            j_2.b(value);
                            // block and capturedBlock hold the same reference, so both branches
                            // invoke the same block.
                            return ((p_2) x4.p_2.a(block, 2)).e(receiver, this);
                        } else if (i == 1) {
                            this.label = 2;
                            j_2.b(value);
                            return value;
                        } else {
                            throw new IllegalStateException("This coroutine had already completed".toString());
                        }
                    }
                };
            } else {
                result = new q4.c_2(probedCompletion, context) {
                    private int label;

                    @Override
                    protected Object i(Object value) {
                        int i = this.label;
                        if (i == 0) {
                            this.label = 1;
                            j_2.b(value);
                            return ((p_2) x4.p_2.a(capturedBlock, 2)).e(receiver, this);
                        } else if (i == 1) {
                            this.label = 2;
                            j_2.b(value);
                            return value;
                        } else {
                            throw new IllegalStateException("This coroutine had already completed".toString());
                        }
                    }
                };
            }
        }
        return result;
    }

    public static <T> o4.d_2<T> b(o4.d_2<? super T> continuation) {
        i_2.d(continuation, "<this>");
        q4.c_2 impl = null;
        // Only a q4.c_2 is unwrapped through k; anything else is returned as-is.
        if (continuation instanceof q4.c_2) {
            impl = (q4.c_2) continuation;
        }
        if (impl != null) {
            return (o4.d_2<T>) impl.k();
        }
        return (o4.d_2<T>) continuation;
    }
}
