package net.ixvovik.safecriteria;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Interface wraps a Criteria instance and overrides property names to be based on method calls rather than strings.
 */
public interface SafeCriteria extends Criteria {
	/**
	 * Includes a Criterion in the criteria.
	 *
	 * @param criterion
	 * @return
	 */
	SafeCriteria where(Criterion criterion);

	/**
	 * Applies an ordering to the criteria.
	 *
	 * @param order
	 * @return
	 */
	SafeCriteria orderBy(Order order);

	/**
	 * Joins the association named by the given proxied property.
	 *
	 * @param argument
	 * @param <T>
	 * @return
	 */
	<T> SafeCriteria join(T argument);

	/**
	 * Joins the association named by the given proxied property under the given alias.
	 *
	 * @param argument
	 * @param alias
	 * @param <T>
	 * @return
	 */
	<T> SafeCriteria join(T argument, String alias);

	/**
	 * Left outer joins the association named by the given proxied property under the given alias.
	 *
	 * @param argument
	 * @param alias
	 * @param <T>
	 * @return
	 */
	<T> SafeCriteria leftJoin(T argument, String alias);

	/**
	 * Inner joins the association named by the given proxied property under the given alias.
	 *
	 * @param argument
	 * @param alias
	 * @param <T>
	 * @return
	 */
	<T> SafeCriteria innerJoin(T argument, String alias);

	/**
	 * Full joins the association named by the given proxied property under the given alias.
	 *
	 * @param argument
	 * @param alias
	 * @param <T>
	 * @return
	 */
	<T> SafeCriteria fullJoin(T argument, String alias);

	/**
	 * Sets the fetch mode for the association named by the given proxied property.
	 *
	 * @param argument
	 * @param mode
	 * @param <T>
	 * @return
	 */
	<T> SafeCriteria setFetchMode(T argument, FetchMode mode);
}
