/*
 * Holds a named genre and its songs. Sorting compares names with a US-locale Collator, while
 * equals and hashCode use only the id. So two genres can compare as 0 yet be unequal, or be equal
 * yet sort apart.
 */
package com;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Genre implements Comparable {
  public String name;
  public String id;
  public List<Song> songs = new ArrayList<>();

  private Genre() {
  }

  public Genre(String name, String id) {
    this.name = name;
    this.id = id;
  }

  @Override public int compareTo(Object obj) {
    final Genre genre = (Genre) obj;
    return Collator.getInstance(Locale.US).compare(name, genre.name);
  }

  @Override public boolean equals(Object other) {
    if (other instanceof Genre) {
      Genre otherGenre = (Genre) other;
      return otherGenre.id != null && id != null
          && id.equals(otherGenre.id);
    } else {
      return super.equals(other);
    }
  }

  @Override public int hashCode() {
    return id.hashCode();
  }
}
