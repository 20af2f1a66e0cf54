// Stands in for the reactive-streams Publisher (minified name).
package k.a;

public interface a_2<T> {
    void a(b_2<? super T> subscriber);
}
