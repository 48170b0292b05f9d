package net.ixvovik.safecriteria;

import ch.lambdaj.function.argument.Argument;
import ch.lambdaj.function.argument.ArgumentsFactory;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;

/**
 * Class wraps the Hibernate Projections class and provides static functions to wrap the methods, limiting
 * the class to method calls in a proxied form.
 */
public class SafeProjections {
	/**
	 * Wraps the Projections.avg method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T>Projection avg(T propertyNameArg) {
		// Each method first resolves the placeholder returned by a proxied getter call into its
		// property path, then passes that string to the matching Projections method. Any other
		// object cannot be resolved.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.avg(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Projections.count method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection count(T propertyNameArg) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.count(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Projections.countDistinct method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection countDistinct(T propertyNameArg) {
		// Unlike count, duplicate values of the property are counted once.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.countDistinct(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Projections.groupProperty method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection groupProperty(T propertyNameArg) {
		// Rows are grouped by this property, and the property also appears in the result.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.groupProperty(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Projections.max method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection max(T propertyNameArg) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.max(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Projections.min method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection min(T propertyNameArg) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.min(argument.getInkvokedPropertyName());
	}


	/**
	 * Wraps the Projections.property method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection propertyProj(T propertyNameArg) {
		// Returns a Projection of the raw property value, whereas SafeCriteriaFunctions.property
		// returns a Property.
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.property(argument.getInkvokedPropertyName());
	}

	/**
	 * Wraps the Projections.sum method.
	 *
	 * @param propertyNameArg
	 * @return
	 */
	public static <T> Projection sum(T propertyNameArg) {
		Argument<T> argument = ArgumentsFactory.actualArgument(propertyNameArg);
		return Projections.sum(argument.getInkvokedPropertyName());
	}
}
