package com.drarolin.robot.sdk.vision.person;

import com.drarolin.robot.sdk.vision.person.Person;

interface FindPersonsHandler {
    void onFindPersons(in List<Person> persons);
}
