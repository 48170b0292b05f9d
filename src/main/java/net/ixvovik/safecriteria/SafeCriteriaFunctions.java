package net.ixvovik.safecriteria;

import ch.lambdaj.function.argument.Argument;
import ch.lambdaj.function.argument.ArgumentsFactory;

import org.hibernate.Session;
import org.hibernate.criterion.Property;

/**
 * Class provides static functions to create criteria and property references based on method calls rather than strings.
 */
public class SafeCriteriaFunctions {
	/**
	 * Method creates a Criteria for the given class from the session and wraps it.
	 *
	 * @param session
	 * @return
	 */
	public static SafeCriteria from(Session session, Class<?> cls) {
		// Property paths are resolved against cls, the root entity of this criteria.
		return new SafeCriteriaImpl(session.createCriteria(cls));
	}

	/**
	 * Method returns a proxy for use in creating Criteria
	 *
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	public static <T>T of(Class<T> clazz) {
		return ArgumentsFactory.createArgument(clazz);
	}

	/**
	 * Method returns a Property instance for the given proxied property.
	 * Property.forName() method is called with the argument invoked property name.
	 *
	 * @param argument
	 * @param <T>
	 * @return
	 */
	public static <T>Property property(T argument) {
		// The argument must be the value returned by a getter call on a proxy from of(); a chain
		// such as getAddress().getCity() yields "address.city".
		Argument<T> arg = ArgumentsFactory.actualArgument(argument);
		return Property.forName(arg.getInkvokedPropertyName());
	}
}
