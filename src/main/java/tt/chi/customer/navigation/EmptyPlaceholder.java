/*
 * Declares an empty package-private class with no fields or methods.
 */
package tt.chi.customer.navigation;

class EmptyPlaceholder {
}
