/*
 * Example entity that the queries run against, with a lazy address and a set of nicknames. Ids
 * come from the caller.
 */
package net.ixvovik.safecriteria.example;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Example entity: a person with a lazily loaded address and a collection of nicknames.
 */
@Entity
public class Person {
	@Id
	private Long id;
	private String name;
	private int age;
	/**
	 * Lazy, so a Person loaded without a fetch join holds an uninitialized proxy here, which the
	 * fetch mode test checks.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Address address;
	/**
	 * Kept as a separate collection table, so restrictions on its size run as subqueries on that
	 * table.
	 */
	@ElementCollection
	private Set<String> nicknames = new HashSet<>();

	/**
	 * Used by Hibernate when loading; nicknames is still an empty set because of its field
	 * initializer.
	 */
	protected Person() {
	}

	public Person(Long id, String name, int age, Address address, String... nicknames) {
		this.id = id;
		this.name = name;
		this.age = age;
		this.address = address;
		// Set.of throws on a duplicate or null nickname, so each person's nicknames must be
		// distinct and non-null.
		this.nicknames.addAll(Set.of(nicknames));
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getAge() {
		return age;
	}

	public Address getAddress() {
		return address;
	}

	public Set<String> getNicknames() {
		return nicknames;
	}
}
