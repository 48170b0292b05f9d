/*
 * Checks each job of the library against the fixed example rows, with one placeholder Person
 * supplying every property name. The rows are saved once per class when the session factory is
 * built, and each test opens and closes its own session. Because the tests only read, each can
 * rely on the exact rows in the class comment. Two helpers shorten the checks: names turns a
 * restriction into a sorted list of names, and rowCount counts rows after a given join. Each
 * expected value follows from those rows and is traced in the comments below.
 */
package net.ixvovik.safecriteria;

import static java.util.Arrays.asList;
import static net.ixvovik.safecriteria.SafeCriteriaFunctions.from;
import static net.ixvovik.safecriteria.SafeCriteriaFunctions.of;
import static net.ixvovik.safecriteria.SafeCriteriaFunctions.property;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ch.lambdaj.function.argument.ArgumentConversionException;

import java.util.List;
import java.util.function.Function;

import net.ixvovik.safecriteria.example.Address;
import net.ixvovik.safecriteria.example.Example;
import net.ixvovik.safecriteria.example.Person;

import org.hibernate.FetchMode;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests each job of the library on the example's rows: Ann (id 30, age 30, Paris, 1 nickname), Bob (id 2,
 * age 40, Oslo, 2 nicknames), Cid (id 60, age 50, no address, no nickname), Dan (id 40, age 40, Paris,
 * 1 nickname); Rome has nobody.
 */
public class SafeCriteriaTest {
	/**
	 * Shared by all tests and built once, because building it also saves the rows.
	 */
	private static SessionFactory factory;
	/**
	 * Getter calls on this placeholder record property paths instead of reading data; it is never
	 * saved or loaded.
	 */
	private final Person p = of(Person.class);
	private Session session;

	@BeforeClass
	public static void createRows() {
		// Builds the factory and inserts the rows in one step, so every test sees the same data.
		factory = Example.sessionFactory();
	}

	@AfterClass
	public static void close() {
		factory.close();
	}

	@Before
	public void open() {
		// A fresh session per test keeps one test's loaded entities out of the next test's
		// session.
		session = factory.openSession();
	}

	@After
	public void closeSession() {
		session.close();
	}

	/** Names of the people that the criterion selects, in name order. */
	private List<?> names(Criterion criterion) {
		// Sorting by name makes the expected lists stable regardless of the order the database
		// returns rows in.
		return from(session, Person.class).where(criterion).setProjection(SafeProjections.propertyProj(p.getName()))
				.addOrder(property(p.getName()).asc()).list();
	}

	/**
	 * The join is passed as a function so that each join type is applied to a new criteria and
	 * then counted with the same projection.
	 */
	private Object rowCount(Function<SafeCriteria, SafeCriteria> join) {
		return join.apply(from(session, Person.class)).setProjection(Projections.rowCount()).uniqueResult();
	}

	@Test
	public void criteriaCallsPassThroughAndKeepTheChain() {
		SafeCriteria criteria = from(session, Person.class);
		// Ordered by id the people are Bob 2, Ann 30, Dan 40, Cid 60; skipping one row and taking
		// two leaves Ann and Dan.
		assertSame(criteria, criteria.setMaxResults(2).setFirstResult(1).addOrder(property(p.getId()).asc()));
		List<?> people = criteria.list();
		assertEquals(2, people.size());
		assertEquals(asList("Ann", "Dan"), asList(((Person) people.get(0)).getName(), ((Person) people.get(1)).getName()));
		// A child criteria counts root rows joined to an address: Ann, Bob and Dan, so 3.
		SafeCriteria addresses = (SafeCriteria) from(session, Person.class).createCriteria("address");
		assertEquals(3L, addresses.setProjection(Projections.rowCount()).uniqueResult());
	}

	@Test
	public void propertyNamesFollowGetterChains() {
		// The alias address matches the first part of the path address.city, so the restriction
		// resolves through the left join; age above 35 then drops Ann.
		List<?> people = from(session, Person.class).leftJoin(p.getAddress(), "address")
				.where(property(p.getAddress().getCity()).eq("Paris")).where(property(p.getAge()).gt(35)).list();
		assertEquals(1, people.size());
		assertEquals("Dan", ((Person) people.get(0)).getName());
	}

	@Test
	public void valueRestrictions() {
		assertEquals(asList("Bob", "Dan"), names(SafeRestrictions.eq(p.getAge(), 40)));
		assertEquals(asList("Ann", "Cid"), names(SafeRestrictions.ne(p.getAge(), 40)));
		assertEquals(asList("Ann"), names(SafeRestrictions.like(p.getName(), "A%")));
		// Like is case-sensitive here: no name starts with a lower-case b, whereas the ilike check
		// below finds Bob.
		assertEquals(asList(), names(SafeRestrictions.like(p.getName(), "b", MatchMode.START)));
		assertEquals(asList("Bob"), names(SafeRestrictions.like(p.getName(), "o", MatchMode.ANYWHERE)));
		assertEquals(asList("Cid"), names(SafeRestrictions.ilike(p.getName(), "%ID")));
		assertEquals(asList("Bob"), names(SafeRestrictions.ilike(p.getName(), "b", MatchMode.START)));
		assertEquals(asList("Cid"), names(SafeRestrictions.gt(p.getAge(), 40)));
		assertEquals(asList("Ann"), names(SafeRestrictions.lt(p.getAge(), 40)));
		assertEquals(asList("Bob", "Cid", "Dan"), names(SafeRestrictions.ge(p.getAge(), 40)));
		assertEquals(asList("Ann", "Bob", "Dan"), names(SafeRestrictions.le(p.getAge(), 40)));
		// Between includes both ends, so Ann at 30 and Bob and Dan at 40 all match.
		assertEquals(asList("Ann", "Bob", "Dan"), names(SafeRestrictions.between(p.getAge(), 30, 40)));
		// Eve is in the list but has no row, so only the two existing names come back.
		assertEquals(asList("Ann", "Cid"), names(SafeRestrictions.in(p.getName(), new Object[] {"Ann", "Cid", "Eve"})));
		assertEquals(asList("Bob", "Dan"), names(SafeRestrictions.in(p.getAge(), asList(20, 40))));
		assertEquals(asList("Cid"), names(SafeRestrictions.isNull(p.getAddress())));
		assertEquals(asList("Ann", "Bob", "Dan"), names(SafeRestrictions.isNotNull(p.getAddress())));
	}

	@Test
	public void propertyToPropertyRestrictions() {
		// Id against age per person: Ann 30 and 30, Bob 2 and 40, Cid 60 and 50, Dan 40 and 40,
		// which decides each of the six results.
		assertEquals(asList("Ann", "Dan"), names(SafeRestrictions.eqProperty(p.getId(), p.getAge())));
		assertEquals(asList("Bob", "Cid"), names(SafeRestrictions.neProperty(p.getId(), p.getAge())));
		assertEquals(asList("Bob"), names(SafeRestrictions.ltProperty(p.getId(), p.getAge())));
		assertEquals(asList("Ann", "Bob", "Dan"), names(SafeRestrictions.leProperty(p.getId(), p.getAge())));
		assertEquals(asList("Cid"), names(SafeRestrictions.gtProperty(p.getId(), p.getAge())));
		assertEquals(asList("Ann", "Cid", "Dan"), names(SafeRestrictions.geProperty(p.getId(), p.getAge())));
	}

	@Test
	public void collectionRestrictions() {
		// Nickname counts are Ann 1, Bob 2, Cid 0 and Dan 1; every size check below follows from
		// them.
		assertEquals(asList("Cid"), names(SafeRestrictions.isEmpty(p.getNicknames())));
		assertEquals(asList("Ann", "Bob", "Dan"), names(SafeRestrictions.isNotEmpty(p.getNicknames())));
		assertEquals(asList("Ann", "Dan"), names(SafeRestrictions.sizeEq(p.getNicknames(), 1)));
		assertEquals(asList("Bob", "Cid"), names(SafeRestrictions.sizeNe(p.getNicknames(), 1)));
		assertEquals(asList("Bob"), names(SafeRestrictions.sizeGt(p.getNicknames(), 1)));
		assertEquals(asList("Cid"), names(SafeRestrictions.sizeLt(p.getNicknames(), 1)));
		assertEquals(asList("Ann", "Bob", "Dan"), names(SafeRestrictions.sizeGe(p.getNicknames(), 1)));
		assertEquals(asList("Ann", "Cid", "Dan"), names(SafeRestrictions.sizeLe(p.getNicknames(), 1)));
	}

	@Test
	public void orderBy() {
		List<?> names = from(session, Person.class).orderBy(property(p.getAge()).desc())
				.orderBy(property(p.getName()).asc()).setProjection(SafeProjections.propertyProj(p.getName())).list();
		// Age descending puts Cid 50 first; Bob and Dan tie at 40, so the second order, name
		// ascending, puts Bob before Dan.
		assertEquals(asList("Cid", "Bob", "Dan", "Ann"), names);
	}

	@Test
	public void projections() {
		Object[] row = (Object[]) from(session, Person.class).setProjection(Projections.projectionList()
				.add(SafeProjections.avg(p.getAge())).add(SafeProjections.count(p.getAge()))
				.add(SafeProjections.countDistinct(p.getAge())).add(SafeProjections.max(p.getAge()))
				.add(SafeProjections.min(p.getAge())).add(SafeProjections.sum(p.getAge()))).uniqueResult();
		// Ages 30, 40, 40 and 50: average 160 divided by 4 gives 40.0, count 4, distinct 3, max
		// 50, min 30, and sum as a Long 160.
		assertArrayEquals(new Object[] {40.0, 4L, 3L, 50, 30, 160L}, row);
		List<?> groups = from(session, Person.class).orderBy(property(p.getAge()).asc()).setProjection(Projections
				.projectionList().add(SafeProjections.groupProperty(p.getAge())).add(Projections.rowCount())).list();
		// Grouped by age in ascending order the rows are 30 with 1, 40 with 2 and 50 with 1; the
		// middle row holds the tie.
		assertArrayEquals(new Object[] {40, 2L}, (Object[]) groups.get(1));
		assertEquals(3, groups.size());
	}

	@Test
	public void joins() {
		List<?> paris = from(session, Person.class).join(p.getAddress())
				.where(SafeRestrictions.eq(of(Address.class).getCity(), "Paris")).list();
		assertEquals(2, paris.size());
		assertTrue(paris.get(0) instanceof Person);
		assertEquals(3L, rowCount(c -> c.join(p.getAddress(), "a")));
		assertEquals(3L, rowCount(c -> c.innerJoin(p.getAddress(), "a")));
		assertEquals(4L, rowCount(c -> c.leftJoin(p.getAddress(), "a")));
		// Inner 3: people with an address; left 4: Cid added with no address; full 5: Rome added
		// with nobody.
		assertEquals(5L, rowCount(c -> c.fullJoin(p.getAddress(), "a")));
	}

	@Test
	public void fetchModeJoinLoadsTheLazyAssociation() {
		Person lazy = (Person) from(session, Person.class).where(SafeRestrictions.eq(p.getName(), "Ann")).uniqueResult();
		assertFalse(Hibernate.isInitialized(lazy.getAddress()));
		// Clearing the session drops the Ann loaded above, so the next query builds a fresh
		// instance instead of handing back the one whose address proxy was never loaded.
		session.clear();
		Person fetched = (Person) from(session, Person.class).setFetchMode(p.getAddress(), FetchMode.JOIN)
				.where(SafeRestrictions.eq(p.getName(), "Ann")).uniqueResult();
		assertTrue(Hibernate.isInitialized(fetched.getAddress()));
		assertEquals("Paris", fetched.getAddress().getCity());
	}

	@Test
	public void valuesThatAreNotPlaceholdersAreRefused() {
		// Each call gets a plain String where a placeholder is required, so turning it into a
		// property name fails at once.
		assertThrows(ArgumentConversionException.class, () -> SafeRestrictions.eq("name", "Ann"));
		assertThrows(ArgumentConversionException.class, () -> SafeProjections.sum("age"));
		assertThrows(ArgumentConversionException.class, () -> property("age"));
		assertThrows(ArgumentConversionException.class, () -> from(session, Person.class).join("address"));
	}
}
