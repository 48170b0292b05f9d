package net.ixvovik.safecriteria;

import ch.lambdaj.function.argument.Argument;
import ch.lambdaj.function.argument.ArgumentsFactory;

import java.util.Collection;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Class wraps the Hibernate Restrictions class and provides static functions to wrap the methods, limiting
 * the class to method calls in a proxied form.
 */
public class SafeRestrictions {
	/**
	 * Wraps the == operator for property names.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion eq(T propertyNameArg, Object value) {
		// Every method here resolves the placeholder returned by a proxied getter call into its
		// property path before calling Restrictions. The value is passed through unchanged and
		// compared against that path.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.eq(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the != operator for property names.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion ne(T propertyNameArg, Object value) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.ne(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the like operator for property names - uses string object.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion like(T propertyNameArg, Object value) {
		// With no MatchMode the value is used as the whole pattern, so wildcards such as % must
		// already be in it.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.like(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the like operator for property names - uses string object and matching mode.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @param matchMode
	 * @return
	 */
	public static <T>Criterion like(T propertyNameArg, String value, MatchMode matchMode) {
		// The MatchMode adds the wildcards, e.g. "ab" with MatchMode.START becomes "ab%".
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.like(argument.getInkvokedPropertyName(), value, matchMode);
	}

	/**
	 * Wraps the ilike operator for property names - uses object.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion ilike(T propertyNameArg, Object value) {
		// Same as like, but case-insensitive.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.ilike(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the ilike operator for property names - uses string object and matching mode.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @param matchMode
	 * @return
	 */
	public static <T>Criterion ilike(T propertyNameArg, String value, MatchMode matchMode) {
		// Case-insensitive, with the MatchMode adding wildcards as in like.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.ilike(argument.getInkvokedPropertyName(), value, matchMode);
	}

	/**
	 * Wraps the > operator for property names.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion gt(T propertyNameArg, Object value) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.gt(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the < operator for property names.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion lt(T propertyNameArg, Object value) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.lt(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the >= operator for property names.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion ge(T propertyNameArg, Object value) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.ge(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the <= operator for property names.
	 *
	 * @param propertyNameArg
	 * @param value
	 * @return
	 */
	public static <T>Criterion le(T propertyNameArg, Object value) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.le(argument.getInkvokedPropertyName(), value);
	}

	/**
	 * Wraps the between operator for property names.
	 *
	 * @param propertyNameArg
	 * @param min
	 * @param max
	 * @return
	 */
	public static <T>Criterion between(T propertyNameArg, Object min, Object max) {
		// SQL between is inclusive at both ends, so between(x, 1, 5) also matches 1 and 5. If min
		// exceeds max, nothing matches.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.between(argument.getInkvokedPropertyName(), min, max);
	}

	/**
	 * Method wraps Restrictions.in call with the property name specified using an object array.
	 *
	 * @param propertyNameArg
	 * @param objects
	 * @return
	 */
	public static <T>Criterion in(T propertyNameArg, Object[] objects) {
		// Matches rows whose property equals any element of the array.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.in(argument.getInkvokedPropertyName(), objects);
	}

	/**
	 * Method wraps Restrictions.in call with the property name specified using a collection.
	 *
	 * @param propertyNameArg
	 * @param objects
	 * @return
	 */
	public static <T>Criterion in(T propertyNameArg, Collection<?> objects) {
		// Collection form of in; elements are compared as in the array form.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.in(argument.getInkvokedPropertyName(), objects);
	}

	/**
	 * Method wraps the Restrictions.isNull method.
	 *
	 * @param fieldArg
	 * @return
	 */
	public static <T>Criterion isNull(T fieldArg) {
		// Tests the column itself for null; for collection properties use isEmpty instead.
		Argument<T> field = ArgumentsFactory.actualArgument(fieldArg);
		return Restrictions.isNull(field.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.eqProperty method.  Property names must be fully qualified such as
	 * user.name, etc.
	 *
	 * @param propertyNameArg
	 * @param otherArg
	 * @return
	 */
	public static <T1, T2>Criterion eqProperty(T1 propertyNameArg, T2 otherArg) {
		// Both arguments are resolved independently, and each must be a placeholder from a proxied
		// call. The comparison is between two properties, not a property and a value.
		Argument<T1> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		Argument<T2> other = ArgumentsFactory.actualArgument(otherArg);
		return Restrictions.eqProperty(argument.getInkvokedPropertyName(), other.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.neProperty method.  Property names must be fully qualified such as
	 * user.name, etc.
	 *
	 * @param propertyNameArg
	 * @param otherArg
	 * @return
	 */
	public static <T1, T2>Criterion neProperty(T1 propertyNameArg, T2 otherArg) {
		// Property-to-property comparison; both arguments are resolved as in eqProperty.
		Argument<T1> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		Argument<T2> other = ArgumentsFactory.actualArgument(otherArg);
		return Restrictions.neProperty(argument.getInkvokedPropertyName(), other.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.ltProperty method.  Property names must be fully qualified such as
	 * user.name, etc.
	 *
	 * @param propertyNameArg
	 * @param otherArg
	 * @return
	 */
	public static <T1, T2>Criterion ltProperty(T1 propertyNameArg, T2 otherArg) {
		// Property-to-property comparison; both arguments are resolved as in eqProperty.
		Argument<T1> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		Argument<T2> other = ArgumentsFactory.actualArgument(otherArg);
		return Restrictions.ltProperty(argument.getInkvokedPropertyName(), other.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.leProperty method.  Property names must be fully qualified such as
	 * user.name, etc.
	 *
	 * @param propertyNameArg
	 * @param otherArg
	 * @return
	 */
	public static <T1, T2>Criterion leProperty(T1 propertyNameArg, T2 otherArg) {
		// Property-to-property comparison; both arguments are resolved as in eqProperty.
		Argument<T1> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		Argument<T2> other = ArgumentsFactory.actualArgument(otherArg);
		return Restrictions.leProperty(argument.getInkvokedPropertyName(), other.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.gtProperty method.  Property names must be fully qualified such as
	 * user.name, etc.
	 *
	 * @param propertyNameArg
	 * @param otherArg
	 * @return
	 */
	public static <T1, T2>Criterion gtProperty(T1 propertyNameArg, T2 otherArg) {
		// Property-to-property comparison; both arguments are resolved as in eqProperty.
		Argument<T1> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		Argument<T2> other = ArgumentsFactory.actualArgument(otherArg);
		return Restrictions.gtProperty(argument.getInkvokedPropertyName(), other.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.geProperty method.  Property names must be fully qualified such as
	 * user.name, etc.
	 *
	 * @param propertyNameArg
	 * @param otherArg
	 * @return
	 */
	public static <T1, T2>Criterion geProperty(T1 propertyNameArg, T2 otherArg) {
		// Property-to-property comparison; both arguments are resolved as in eqProperty.
		Argument<T1> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		Argument<T2> other = ArgumentsFactory.actualArgument(otherArg);
		return Restrictions.geProperty(argument.getInkvokedPropertyName(), other.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.isNotNull method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T>Criterion isNotNull(T propertyNameArg) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.isNotNull(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.isEmpty method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T>Criterion isEmpty(T propertyNameArg) {
		// Applies to a mapped collection property and is true when it has no elements, which is
		// not the same as the property being null.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.isEmpty(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.isNotEmpty method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T>Criterion isNotEmpty(T propertyNameArg) {
		// True when the collection has at least one element; see isEmpty.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.isNotEmpty(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Restrictions.sizeEq method.  Specifies that the size of the collection property is equal
	 * to the given size.
	 *
	 * @param propertyNameArg
	 * @param size
	 * @return
	 */
	public static <T>Criterion sizeEq(T propertyNameArg, int size) {
		// Size counts the elements of the collection property, so sizeEq(x, 0) matches the same
		// rows as isEmpty(x).
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.sizeEq(argument.getInkvokedPropertyName(), size);
	}

	/**
	 * Wraps the Restrictions.sizeNe method.  Specifies that the size of the collection property is not equal
	 * to the given size.
	 *
	 * @param propertyNameArg
	 * @param size
	 * @return
	 */
	public static <T>Criterion sizeNe(T propertyNameArg, int size) {
		// sizeNe(x, 0) matches the same rows as isNotEmpty(x).
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.sizeNe(argument.getInkvokedPropertyName(), size);
	}

	/**
	 * Wraps the Restrictions.sizeGt method.  Specifies that the size of the collection property is greater
	 * than the given size.
	 *
	 * @param propertyNameArg
	 * @param size
	 * @return
	 */
	public static <T>Criterion sizeGt(T propertyNameArg, int size) {
		// sizeGt(x, 2) matches collections with three or more elements.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.sizeGt(argument.getInkvokedPropertyName(), size);
	}

	/**
	 * Wraps the Restrictions.sizeLt method.  Specifies that the size of the collection property is less
	 * than the given size.
	 *
	 * @param propertyNameArg
	 * @param size
	 * @return
	 */
	public static <T>Criterion sizeLt(T propertyNameArg, int size) {
		// sizeLt(x, 2) matches collections with zero or one element.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.sizeLt(argument.getInkvokedPropertyName(), size);
	}

	/**
	 * Wraps the Restrictions.sizeGe method.  Specifies that the size of the collection property is greater
	 * than or equal to the given size.
	 *
	 * @param propertyNameArg
	 * @param size
	 * @return
	 */
	public static <T>Criterion sizeGe(T propertyNameArg, int size) {
		// sizeGe(x, 1) matches the same rows as isNotEmpty(x).
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.sizeGe(argument.getInkvokedPropertyName(), size);
	}

	/**
	 * Wraps the Restrictions.sizeLe method.  Specifies that the size of the collection property is less
	 * than or equal to the given size.
	 *
	 * @param propertyNameArg
	 * @param size
	 * @return
	 */
	public static <T>Criterion sizeLe(T propertyNameArg, int size) {
		// sizeLe(x, 1) matches collections with zero or one element.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Restrictions.sizeLe(argument.getInkvokedPropertyName(), size);
	}
}
