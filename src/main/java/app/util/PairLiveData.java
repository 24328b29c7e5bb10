package app.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.Pair;

// Emits a pair on every change of either source, remembering the last non-null value of each.
public class PairLiveData<A, B> extends MediatorLiveData<Pair<A, B>>
{
    public A first;
    public B second;
    
    public PairLiveData(final LiveData<A> first, final LiveData<B> second) {
        super();
        // The first pair may hold nulls when a source has no value yet.
        this.setValue(new Pair<>(first.getValue(), second.getValue()));
        this.first = first.getValue();
        this.second = second.getValue();
        this.addSource(first, value -> {
            if (value != null) {
                this.first = value;
            }
            // The emitted pair carries value as received, even null, while the field keeps the last
            // non-null value for the other source's updates.
            this.setValue(new Pair<>(value, this.second));
        });
        this.addSource(second, value -> {
            if (value != null) {
                this.second = value;
            }
            this.setValue(new Pair<>(this.first, value));
        });
    }
}
